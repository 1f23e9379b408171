/*
 * Holds the RecyclerView adaptors. Each adaptor shows a caller-supplied list and reports taps and
 * edits through callbacks that the caller sets after construction. The editing adaptors write
 * changes straight into the list's items through watch, then signal them with setChanged or
 * updateParent. setList only swaps the reference and does not redraw, so the caller must notify.
 * The deleteItem methods remove the row, delete it from the database where the list is stored
 * there, and then notify the removal.
 */
package au.com.aldafen.sharedliberaray

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine
import au.com.aldafen.sharedliberaray.DataTypes.CustomerContact
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceFigures
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceImage
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceItem
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceSavedItem
import au.com.aldafen.sharedliberaray.DataTypes.PayStubDetail
import au.com.aldafen.sharedliberaray.DataTypes.PayStubSavedItem
import au.com.aldafen.sharedliberaray.DataTypes.ProfileEntryType
import au.com.aldafen.sharedliberaray.databinding.DetailsLayoutBinding
import au.com.aldafen.sharedliberaray.databinding.InvoiceFiguresLayoutBinding
import au.com.aldafen.sharedliberaray.databinding.ItemLayoutBinding
import au.com.aldafen.sharedliberaray.databinding.ItemLayoutHeaderBinding
import au.com.aldafen.sharedliberaray.databinding.PayStubItemLayoutBinding
import au.com.aldafen.sharedliberaray.databinding.ProfileImageLayoutBinding
import au.com.aldafen.sharedliberaray.databinding.ProfileTextLayoutBinding
import au.com.aldafen.sharedliberaray.databinding.ReceiptItemsLayoutBinding
import au.com.aldafen.sharedliberaray.databinding.ReceiptPhotoLayoutBinding

/**
 * The lists' adaptors. Those of the list screens delete a row from the database as well as from
 * the list.
 */
class RecyclerAdaptors {

    /**
     * Wraps any generated binding. Each onBindViewHolder casts it back to the type that its
     * onCreateViewHolder inflated for that view type, so the two must stay in step.
     */
    class BindingHolder(val binding: androidx.viewbinding.ViewBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * Shows text in a row's field and hands each change to onChange; a reused row drops the
         * watcher of the row it showed before.
         */
        fun watch(edit: EditText, text: String, onChange: (String) -> Unit) {
            (edit.tag as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
            // The previous watcher is removed first, so setting the text neither fires onChange
            // nor writes into the item this row showed before.
            edit.setText(text)
            // The new watcher is kept in the field's tag, where the next bind finds and removes
            // it. These fields' tags must not be used for anything else.
            edit.tag = edit.afterTextChanged(onChange)
        }

        fun inflater(parent: ViewGroup): LayoutInflater = LayoutInflater.from(parent.context)
    }

    /**
     * Contacts: the initials on the contact's colour, then the name
     */
    class CustomersRecyclerAdaptor(private val context: Context, private var list: ArrayList<CustomerContact>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * By default a tap does nothing until the caller sets an action.
         */
        var itemSelectAction: (CustomerContact) -> Unit = {}

        /**
         * Swaps the list without notifying, so the caller must refresh the view.
         */
        fun setList(newList: ArrayList<CustomerContact>) {
            list = newList
        }

        fun deleteItem(position: Int) {
            // removeAt returns the removed contact, and that contact is what the database deletes.
            // position must be a valid index.
            DatabaseHandler(context).deleteCustomerContact(list.removeAt(position))
            notifyItemRemoved(position)
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(inflater(parent).inflate(R.layout.contactslayout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val contact = list[position]
            val initial = holder.itemView.findViewById<TextView>(R.id.contact_item_initial)
            // Takes the first letter of the first two words of the name. For example, "ann  marie
            // lee" splits into ann, an empty word, marie and lee; the empty word is dropped, so
            // the result is "AM". An empty name gives no initials.
            initial.text = contact.contactName.split(" ").filter { it.isNotEmpty() }.take(2)
                .joinToString("") { it.first().uppercase() }
            // resourceNo is used as the initials' background resource.
            initial.setBackgroundResource(contact.resourceNo)
            holder.itemView.findViewById<TextView>(R.id.contact_item_name).text = contact.contactName
            holder.itemView.setOnClickListener { itemSelectAction(contact) }
        }
    }

    /**
     * Saved documents under date header rows: customer, serial, total and date, and an options
     * button
     */
    abstract class DocumentsRecyclerAdaptor(private val context: Context, private var list: ArrayList<Invoice>) :
        RecyclerView.Adapter<BindingHolder>() {
        private var itemSelectAction: (Invoice) -> Unit = {}
        /**
         * This is protected so that each subclass setter can adapt its own action type to
         * (Invoice, Int).
         */
        protected var optionsAction: (Invoice, Int) -> Unit = { _, _ -> }

        fun setItemSelectAction(action: (Invoice) -> Unit) {
            itemSelectAction = action
        }

        /**
         * Unlike updateList, this does not redraw the list.
         */
        fun setList(newList: ArrayList<Invoice>) {
            list = newList
        }

        @SuppressLint("NotifyDataSetChanged")
        fun updateList(newList: ArrayList<Invoice>) {
            list = newList
            notifyDataSetChanged()
        }

        /**
         * Deletes the document; its date header goes too when it was the header's last row
         */
        fun deleteItem(position: Int) {
            DatabaseHandler(context).deleteInvoice(list.removeAt(position))
            notifyItemRemoved(position)
            val header = position - 1
            // The test runs on the list after the removal, where position now points at the row
            // that used to follow. For example, deleting position 3 from [H, A, H, B] leaves [H,
            // A, H]; header 2 is a header and 3 equals the size, so that header goes too. Deleting
            // position 1 from [H, A, B] keeps H, because B now sits at 1. Checking the size first
            // keeps list[position] within range.
            if (header >= 0 && list[header].header && (position == list.size || list[position].header)) {
                list.removeAt(header)
                notifyItemRemoved(header)
            }
        }

        override fun getItemCount() = list.size

        /**
         * Header rows use view type 1 and document rows use view type 0. onCreateViewHolder
         * follows the same rule.
         */
        override fun getItemViewType(position: Int) = if (list[position].header) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingHolder(
            if (viewType == 1) ItemLayoutHeaderBinding.inflate(inflater(parent), parent, false)
            else PayStubItemLayoutBinding.inflate(inflater(parent), parent, false)
        )

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val invoice = list[position]
            val binding = holder.binding
            if (binding is ItemLayoutHeaderBinding) {
                // A header row shows only its own date field, as a long date.
                binding.listItemHeader.text = Helper().longDateToString(invoice.date)
                return
            }
            // Every row that is not a header was given this binding in onCreateViewHolder.
            binding as PayStubItemLayoutBinding
            binding.listEmployeeName.text = invoice.customer
            binding.listSerial.text = invoice.serial
            binding.listValue.text = invoice.value.toFormatStringWithCurrency(context)
            // The date column shows the document's invoiceDate, not the date field that header
            // rows use.
            binding.listYtd.text = Helper().dateToString(invoice.invoiceDate)
            binding.root.setOnClickListener { itemSelectAction(invoice) }
            // The position is read when the tap happens, so it stays correct after earlier rows
            // were removed.
            binding.psListOptions.setOnClickListener { optionsAction(invoice, holder.absoluteAdapterPosition) }
        }
    }

    class EstimateRecyclerAdaptor(context: Context, list: ArrayList<Invoice>) : DocumentsRecyclerAdaptor(context, list) {
        fun setItemOptionsAction(action: (Invoice, Int) -> Unit) {
            optionsAction = action
        }
    }

    /**
     * The invoice list of the sibling apps: the options action gets the position as a Long
     */
    class InvoicesRecyclerAdaptor(context: Context, list: ArrayList<Invoice>) : DocumentsRecyclerAdaptor(context, list) {
        fun setItemOptionsAction(action: (Invoice, Long) -> Unit) {
            // Adapts the Int position that the base class passes into the Long that these callers
            // take.
            optionsAction = { invoice, position -> action(invoice, position.toLong()) }
        }
    }

    /**
     * The item catalogue: description and rate, with a tick for each selected row when several
     * may be selected
     */
    class InvoiceItemsRecyclerAdaptor(private val context: Context, list: ArrayList<InvoiceSavedItem>) :
        RecyclerView.Adapter<BindingHolder>() {
        /**
         * Without a different JVM name, this property's setter would clash with the setList
         * method, which has the same signature.
         */
        @set:JvmName("assignList")
        var list: ArrayList<InvoiceSavedItem> = list
        /**
         * Holds one flag per row, matched by index.
         */
        var selections = ArrayList<Boolean>()
        private var multiSelect = false
        private var itemSelectAction: (InvoiceSavedItem) -> Unit = {}

        init {
            // Starts with one false flag for each row of the initial list.
            initSelections()
        }

        /**
         * This leaves selections unchanged, so the caller must call initSelections for a new list.
         */
        fun setList(newList: ArrayList<InvoiceSavedItem>) {
            list = newList
        }

        fun initSelections() {
            // Clears every selection and sizes the flags to the current list.
            selections = ArrayList(list.map { false })
        }

        fun setMultiSelect(multi: Boolean) {
            multiSelect = multi
        }

        fun setItemSelectAction(action: (InvoiceSavedItem) -> Unit) {
            itemSelectAction = action
        }

        fun deleteItem(position: Int) {
            DatabaseHandler(context).deleteInvoiceSavedItem(list.removeAt(position))
            // Removes the row's flag too, so later flags keep matching their rows.
            if (position < selections.size) selections.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingHolder(ItemLayoutBinding.inflate(inflater(parent), parent, false))

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val item = list[position]
            val binding = holder.binding as ItemLayoutBinding
            // Pads the flags with false when the list has grown, so that selections[position]
            // stays in range.
            while (selections.size < list.size) selections.add(false)
            // For example, title Paint with an empty description shows "Paint", and with
            // description Blue it shows Paint and Blue on two lines.
            binding.listItemDescription.text = if (item.description.isEmpty()) item.title else "${item.title}\n${item.description}"
            binding.itemValue.text = item.rate.toFormatStringWithCurrency(context)
            binding.itemCheckmark.visibility = if (multiSelect) View.VISIBLE else View.GONE
            binding.itemCheckmark.setImageResource(if (selections[position]) R.drawable.tick_mark else R.drawable.emptycircle)
            binding.itemCheckmark.setOnClickListener {
                // Toggles the flag at the row's current position and rebinds only that row to show
                // its new mark.
                val index = holder.absoluteAdapterPosition
                selections[index] = !selections[index]
                notifyItemChanged(index)
            }
            // A tap on the row runs the select action whether or not multi-select is on.
            binding.root.setOnClickListener { itemSelectAction(item) }
        }
    }

    /**
     * Saved pay items of the sibling pay stub app: description and rate
     */
    class ItemsRecyclerAdaptor(private val context: Context, private var list: ArrayList<PayStubSavedItem>) :
        RecyclerView.Adapter<BindingHolder>() {
        private var itemSelectAction: (PayStubSavedItem) -> Unit = {}

        fun setList(newList: ArrayList<PayStubSavedItem>) {
            list = newList
        }

        /**
         * Does nothing, because this adaptor keeps no selections.
         */
        fun initSelections() {
        }

        fun setItemSelectAction(action: (PayStubSavedItem) -> Unit) {
            itemSelectAction = action
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingHolder(ItemLayoutBinding.inflate(inflater(parent), parent, false))

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val item = list[position]
            val binding = holder.binding as ItemLayoutBinding
            binding.listItemDescription.text = item.description
            binding.itemValue.text = item.rate.toFormatStringWithCurrency(context)
            // The tick is always hidden, because these rows cannot be selected.
            binding.itemCheckmark.visibility = View.GONE
            binding.root.setOnClickListener { itemSelectAction(item) }
        }
    }

    /**
     * The lines of the document being edited: title, description, quantity times rate equals
     * value. Quantity and rate are edited in the row; the arrow opens the whole line.
     */
    class InvoiceItemRecyclerAdaptor(private val context: Context, private var list: ArrayList<InvoiceItem>) :
        RecyclerView.Adapter<BindingHolder>() {
        private var selectItem: (InvoiceItem, Int) -> Unit = { _, _ -> }
        /**
         * Called after a quantity or rate change, after the row's value has been updated.
         */
        private var updateParent: () -> Unit = {}
        /**
         * Called after any edit in a row.
         */
        private var setChanged: () -> Unit = {}

        fun setList(newList: ArrayList<InvoiceItem>) {
            list = newList
        }

        fun setSelectItem(action: (InvoiceItem, Int) -> Unit) {
            selectItem = action
        }

        fun setUpdateParent(action: () -> Unit) {
            updateParent = action
        }

        fun setSetChanged(action: () -> Unit) {
            setChanged = action
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingHolder(ReceiptItemsLayoutBinding.inflate(inflater(parent), parent, false))

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val item = list[position]
            val binding = holder.binding as ReceiptItemsLayoutBinding
            // Sets the number of decimals shown for quantity and rate. It is read from the
            // settings on every bind.
            val decimals = SettingsModel(context).decimalPlacement
            binding.receiptItemValueView.text = item.value.toFormatStringWithCurrency(context)
            binding.receiptItemRateView.visibility = View.GONE
            // Recomputes the line value whenever quantity or rate changes. For example, a quantity
            // of 2 and a rate of 12.5 give 25.0. The row's value text is refreshed before the
            // parent is told.
            val changed = {
                item.value = item.qty * item.rate
                binding.receiptItemValueView.text = item.value.toFormatStringWithCurrency(context)
                updateParent()
                setChanged()
            }
            // Title and description do not affect the value, so they signal only setChanged.
            watch(binding.receiptItemName, item.title) { item.title = it; setChanged() }
            watch(binding.receiptItemName1, item.description) { item.description = it; setChanged() }
            // For example, with 2 decimals a quantity of 3.0 shows as "3.00". The watcher is
            // attached after this text is set, so the formatting does not count as an edit.
            watch(binding.receiptItemQty, String.format("%.${decimals}f", item.qty)) { item.qty = it.tryDouble(); changed() }
            watch(binding.receiptItemRate, String.format("%.${decimals}f", item.rate)) { item.rate = it.tryDouble(); changed() }
            // The position is read when the tap happens, not captured at bind time.
            binding.nsReceiptItemNext.setOnClickListener { selectItem(item, holder.absoluteAdapterPosition) }
        }
    }

    /**
     * The document's detail lines: title and text, both editable unless the line is not
     */
    class PayStubDetailsRecyclerAdaptor(context: Context, val list: ArrayList<PayStubDetail>) :
        RecyclerView.Adapter<BindingHolder>() {
        private var setChanged: () -> Unit = {}

        fun setSetChanged(action: () -> Unit) {
            setChanged = action
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingHolder(DetailsLayoutBinding.inflate(inflater(parent), parent, false))

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val detail = list[position]
            val binding = holder.binding as DetailsLayoutBinding
            // The title is always editable and writes straight into the detail.
            watch(binding.listDetailsTtl, detail.title) { detail.title = it; setChanged() }
            watch(binding.listDetailsText, detail.text) { detail.text = it; setChanged() }
            // The plain text view shows only non-editable lines, where no edit can change the
            // text, so it never needs refreshing.
            binding.listDetailsTextView.text = detail.text
            binding.listDetailsText.visibility = if (detail.isEditable) View.VISIBLE else View.GONE
            binding.listDetailsTextView.visibility = if (detail.isEditable) View.GONE else View.VISIBLE
        }
    }

    /**
     * The document's figures: a tick to show or hide each on the document, its title and value;
     * tapping a row hands it to selectFigure
     */
    class FiguresRecyclerAdaptor(private val context: Context, private val list: ArrayList<InvoiceFigures>) :
        RecyclerView.Adapter<BindingHolder>() {
        private var selectFigure: (InvoiceFigures) -> Unit = {}
        private var setChanged: () -> Unit = {}

        fun setSelectFigure(action: (InvoiceFigures) -> Unit) {
            selectFigure = action
        }

        fun setSetChanged(action: () -> Unit) {
            setChanged = action
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingHolder(InvoiceFiguresLayoutBinding.inflate(inflater(parent), parent, false))

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val figure = list[position]
            val binding = holder.binding as InvoiceFiguresLayoutBinding
            binding.figuresItemDescription.text = figure.title
            binding.listFigureValueView.text = figure.value.toFormatStringWithCurrency(context)
            // The value is only shown, never edited, in this row.
            binding.listFigureValue.visibility = View.GONE
            binding.figuresItemCheckmark.setImageResource(if (figure.visible) R.drawable.tick_mark else R.drawable.emptycircle)
            binding.figuresItemCheckmark.setOnClickListener {
                // Flips the figure's visibility in place, redraws the row and signals the change.
                figure.visible = !figure.visible
                notifyItemChanged(holder.absoluteAdapterPosition)
                setChanged()
            }
            binding.root.setOnClickListener { selectFigure(figure) }
        }
    }

    /**
     * The document's photos
     */
    class ImagesRecyclerAdaptor(private val list: ArrayList<InvoiceImage>) : RecyclerView.Adapter<BindingHolder>() {
        private var setChanged: () -> Unit = {}

        fun setSetChanged(action: () -> Unit) {
            setChanged = action
        }

        fun deleteItem(position: Int) {
            // Removes the photo only from the list, with no database delete, and then signals the
            // change.
            list.removeAt(position)
            notifyItemRemoved(position)
            setChanged()
        }

        override fun getItemCount() = list.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BindingHolder(ReceiptPhotoLayoutBinding.inflate(inflater(parent), parent, false))

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val binding = holder.binding as ReceiptPhotoLayoutBinding
            binding.receiptPhoto.setImageBitmap(DbBitmapUtility.tryGetImage(list[position].invoiceImageBitmap))
        }
    }

    /**
     * The company profile lines: the logo, which opens the image selection, and a text line for
     * each other entry
     */
    class ProfileRecyclerAdaptor(private val context: Context, private var list: ArrayList<CompanyProfileLine>) :
        RecyclerView.Adapter<BindingHolder>() {
        private var imageSelection: () -> Unit = {}

        fun setList(newList: ArrayList<CompanyProfileLine>) {
            list = newList
        }

        fun setImageSelection(action: () -> Unit) {
            imageSelection = action
        }

        fun deleteItem(position: Int) {
            list.removeAt(position)
            notifyItemRemoved(position)
        }

        override fun getItemCount() = list.size

        /**
         * The logo row uses view type 1 and every other entry uses view type 0, matching the
         * bindings made in onCreateViewHolder.
         */
        override fun getItemViewType(position: Int) = if (list[position].type == ProfileEntryType.LOGO) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BindingHolder(
            if (viewType == 1) ProfileImageLayoutBinding.inflate(inflater(parent), parent, false)
            else ProfileTextLayoutBinding.inflate(inflater(parent), parent, false)
        )

        override fun onBindViewHolder(holder: BindingHolder, position: Int) {
            val line = list[position]
            val binding = holder.binding
            if (binding is ProfileImageLayoutBinding) {
                val logo = if (line.hasImage) DbBitmapUtility.tryGetImage(line.imageBytes) else null
                // The default logo drawable shows both when no image is stored and when decoding
                // gives null.
                if (logo != null) binding.profileLogo.setImageBitmap(logo) else binding.profileLogo.setImageResource(R.drawable.logo)
                binding.profileLogoText.text = context.getString(R.string.company_profile_logo)
                // Both the row and its arrow open the image selection.
                binding.root.setOnClickListener { imageSelection() }
                binding.profileLogoNext.setOnClickListener { imageSelection() }
                return
            }
            binding as ProfileTextLayoutBinding
            // The hint names the entry type. Any type not listed here gets the generic text hint.
            binding.profileText.hint = context.getString(
                when (line.type) {
                    ProfileEntryType.NAME -> R.string.your_company
                    ProfileEntryType.ADDRESS1 -> R.string.company_profile_Address1
                    ProfileEntryType.ADDRESS2 -> R.string.company_profile_Address2
                    ProfileEntryType.EMAIL -> R.string.contacts_email
                    ProfileEntryType.PHONE -> R.string.contacts_phone
                    else -> R.string.company_profile_text
                }
            )
            // Edits go straight into line.text, and no change callback is called.
            watch(binding.profileText, line.text) { line.text = it }
        }
    }
}
