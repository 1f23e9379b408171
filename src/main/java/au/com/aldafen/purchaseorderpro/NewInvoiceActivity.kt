/*
 * Edits the purchase order that start places in the companion's newInvoice. Every text field, list
 * adaptor, swipe gesture and sub-screen writes straight into that object and calls setChanged.
 * updateValues recomputes the computed figures whenever lines or figures change. save inserts or
 * updates the order through DatabaseHandler, and cancel asks before leaving when anything changed.
 * The PDF actions all go through withFile, which shows a spinner while a suspend preparer builds
 * the file and then hands the file to preview, print, share or text.
 */
package au.com.aldafen.purchaseorderpro

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Path
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.provider.Telephony
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.aldafen.purchaseorderpro.databinding.ActivityNewInvoiceBinding
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DataTypes.FiguresType
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceFigures
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.DbBitmapUtility
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.EditFigureActivity
import au.com.aldafen.sharedliberaray.Helper
import au.com.aldafen.sharedliberaray.PDFUtility
import au.com.aldafen.sharedliberaray.PdfDocumentAdapter
import au.com.aldafen.sharedliberaray.RecyclerAdaptors
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.afterTextChanged
import au.com.aldafen.sharedliberaray.toFormatStringWithCurrency
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Calendar
import au.com.aldafen.sharedliberaray.R as SharedR

/**
 * The purchase order editor: supplier, details, lines from the item catalogue, figures, photos,
 * comments and signature. Save stores the order; the PDF of the order as it stands is previewed,
 * printed, shared or texted.
 */
class NewInvoiceActivity : AppCompatActivity() {
    /**
     * Shared between start and onCreate; a second start replaces all three values.
     */
    companion object {
        /**
         * The order being edited; the swipe gestures and the line editor work on it directly.
         */
        lateinit var newInvoice: Invoice

        /**
         * False when the activity is created without start having run; onCreate then finishes at
         * once.
         */
        private fun hasStartData() = ::newInvoice.isInitialized

        /**
         * A copy is titled as a new order and is saved with addInvoice even when it has an id.
         */
        private var isCopy = false
        private var profileItems = ArrayList<DataTypes.CompanyProfileLine>()

        fun start(context: Context, isCopy: Boolean, invoice: Invoice, profileItems: ArrayList<DataTypes.CompanyProfileLine>) {
            newInvoice = invoice
            this.isCopy = isCopy
            this.profileItems = profileItems
            context.startActivity(Intent(context, NewInvoiceActivity::class.java))
        }
    }

    private lateinit var binding: ActivityNewInvoiceBinding
    lateinit var adaptor: RecyclerAdaptors.PayStubDetailsRecyclerAdaptor
    lateinit var itemsAdaptor: RecyclerAdaptors.InvoiceItemRecyclerAdaptor
    lateinit var imagesAdaptor: RecyclerAdaptors.ImagesRecyclerAdaptor
    lateinit var figuresAdaptor: RecyclerAdaptors.FiguresRecyclerAdaptor
    private lateinit var itemsGesture: EarningSwipeGesture
    /**
     * Decides whether cancel asks before discarding.
     */
    private var changed = false
    /**
     * Lives only as long as this activity: it goes into each SignatureActivity call and is
     * replaced by the path that call returns.
     */
    private var signaturePath = Path()

    /**
     * The order as the PDF shows it: the one being edited
     */
    val invoiceToSend: Invoice
        get() = newInvoice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!hasStartData()) {
            finish()
            return
        }
        binding = ActivityNewInvoiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        window.statusBarColor = ContextCompat.getColor(this, R.color.gray_background)

        // Only a blank order is given a number and defaults; a copy keeps the source's fields.
        if (newInvoice.id == 0 && !isCopy) initNewOrder()
        // Stored figures are kept, and the default set is built only when there are none.
        if (newInvoice.figures.isEmpty()) initFigures()

        binding.newInvoiceActivityTitle.text = getString(if (newInvoice.id == 0 || isCopy) SharedR.string.ns_invoice_new_order else SharedR.string.order_title)
        binding.nsTitleEdit.setText(newInvoice.title)
        binding.nsTitleEdit.afterTextChanged { newInvoice.title = it; setChanged() }
        binding.nsItemEmployeeName.setText(newInvoice.customer)
        binding.nsItemEmployeeName.afterTextChanged { newInvoice.customer = it; setChanged() }
        // Shown for display only and never written to the order; it stays empty when no profile
        // line is a NAME.
        binding.nsCompanyEdit.setText(profileItems.lastOrNull { it.type == DataTypes.ProfileEntryType.NAME }?.text ?: "")
        binding.nsCommentsTitleEdit.setText(newInvoice.commentsTitle)
        binding.nsCommentsTitleEdit.afterTextChanged { newInvoice.commentsTitle = it; setChanged() }
        binding.nsSignatureTitleEdit.setText(newInvoice.signatureTitle)
        binding.nsSignatureTitleEdit.afterTextChanged { newInvoice.signatureTitle = it; setChanged() }
        listOf(binding.nsMarkPaid, binding.nsSendAsInvoiceLayout, binding.nsEditBtn).forEach { it.visibility = View.GONE }

        resetDetails()
        binding.nsDetailsList.layoutManager = LinearLayoutManager(this)
        ItemTouchHelper(InvoiceSwipeGesture(this)).attachToRecyclerView(binding.nsDetailsList)
        binding.nsNewDetails.setOnClickListener {
            // A new row is added to newInvoice.details, and resetDetails builds a fresh adaptor
            // over the list.
            newInvoice.details.add(DataTypes.PayStubDetail("", "", 0, true))
            resetDetails()
        }

        binding.nsItemsList.layoutManager = LinearLayoutManager(this)
        itemsGesture = EarningSwipeGesture(this, binding.nsItemsList)
        itemsGesture.reset()
        ItemTouchHelper(itemsGesture).attachToRecyclerView(binding.nsItemsList)
        binding.nsNewItem.setOnClickListener {
            SelectInvoiceItems.start(this) { selected ->
                val date = Calendar.getInstance().time
                // Every line picked in one go gets the same timestamp.
                selected.forEach {
                    newInvoice.items.add(DataTypes.InvoiceItem(date, 0, it.title, it.code, it.description, it.rate, 1.0, it.taxable))
                }
                NewSwipeResetFunction(itemsGesture).invoke()
                updateValues()
            }
        }

        // The adaptor works on newInvoice.figures itself, so drags and edits change the order's
        // list directly.
        figuresAdaptor = RecyclerAdaptors.FiguresRecyclerAdaptor(this, newInvoice.figures)
        figuresAdaptor.setSetChanged { updateValues() }
        figuresAdaptor.setSelectFigure { figure -> editFigure(figure) }
        binding.nsFiguresList.layoutManager = LinearLayoutManager(this)
        binding.nsFiguresList.adapter = figuresAdaptor
        ItemTouchHelper(FiguresSwipeGesture(this)).attachToRecyclerView(binding.nsFiguresList)

        imagesAdaptor = RecyclerAdaptors.ImagesRecyclerAdaptor(newInvoice.images)
        imagesAdaptor.setSetChanged { setChanged() }
        binding.nsPhotosList.layoutManager = LinearLayoutManager(this)
        binding.nsPhotosList.adapter = imagesAdaptor
        ItemTouchHelper(ImageSwipeGesture(this)).attachToRecyclerView(binding.nsPhotosList)
        binding.nsNewPhoto.setOnClickListener {
            // Request code 100 is the one onActivityResult checks.
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), 100)
        }

        val chooseSupplier = View.OnClickListener {
            ContactsList.start(this, true) { contact ->
                newInvoice.customer = contact.contactName
                newInvoice.customerId = contact.id
                binding.nsItemEmployeeName.setText(contact.contactName)
                setChanged()
            }
        }
        binding.nsNextCname.setOnClickListener(chooseSupplier)
        binding.nsNextCname1.setOnClickListener(chooseSupplier)
        val openProfile = View.OnClickListener {
            // Only the on-screen company name is updated; the order is not.
            CompanyProfile.start(this) { name -> binding.nsCompanyEdit.setText(name) }
        }
        binding.nsNextContact.setOnClickListener(openProfile)
        binding.nsNextContact1.setOnClickListener(openProfile)
        val editComments = View.OnClickListener {
            AddCommentsActivity.start(this, newInvoice.commentsTitle, newInvoice.comments, newInvoice.showComments) { title, comments, show ->
                newInvoice.commentsTitle = title
                newInvoice.comments = comments
                newInvoice.showComments = show
                binding.nsCommentsTitleEdit.setText(title)
                setChanged()
            }
        }
        binding.nsNextComments.setOnClickListener(editComments)
        binding.nsNextComments1.setOnClickListener(editComments)
        val editSignature = View.OnClickListener { editSignature() }
        binding.nsNextSignature.setOnClickListener(editSignature)
        binding.nsNextSignature1.setOnClickListener(editSignature)

        binding.nsSaveBtn.setOnClickListener { save() }
        binding.nsCancelBtn.setOnClickListener { cancel() }
        binding.nsPreviewBtn.setOnClickListener { previewAction() }
        binding.nsPrintBtn.setOnClickListener { printAction() }
        binding.nsSendBtn.setOnClickListener { shareAction() }
        binding.nsShareBtn.setOnClickListener { shareAction() }
        binding.nsTextBtn.setOnClickListener { textAction() }
        updateValues()
        // The setup calls above all set changed, so it is reset here: an untouched order leaves
        // without a prompt, while a copy counts as unsaved.
        changed = isCopy
    }

    /**
     * A blank order gets its number, its date and the figures of the tax type chosen in the settings
     */
    private fun initNewOrder() {
        val settings = SettingsModel(this)
        // The number is the prefix, then "0000", then the next id; prefix PO and id 7 give
        // PO00007.
        newInvoice.serial = settings.getOrderPrefix() + "0000" + DatabaseHandler(this).nextEstimateId().toInt()
        newInvoice.title = getString(SharedR.string.order_title)
        newInvoice.details.add(DataTypes.PayStubDetail(settings.getInvoiceNoTitle(), newInvoice.serial, 14, false))
        newInvoice.details.add(DataTypes.PayStubDetail(settings.getInvoiceDateTitle(), Helper().dateToString(newInvoice.date), 12, true))
        newInvoice.commentsTitle = getString(SharedR.string.ns_other_comments)
        newInvoice.tax1Title = settings.tax1Abbreviation
        newInvoice.tax1 = settings.tax1Rate.toDouble()
        newInvoice.tax2Title = settings.tax2Abbreviation
        newInvoice.tax2 = settings.tax2Rate.toDouble()
    }

    private fun initFigures() {
        // Figures start at 0.0 and get their values from updateValues. The order is Subtotal,
        // Discount, Shipping, then Tax1 from tax type 1, Tax2 from tax type 2, and Total.
        val figure = { title: String, type: FiguresType, visible: Boolean -> InvoiceFigures(0, title, 0.0, type.type, visible) }
        newInvoice.figures.add(figure(getString(SharedR.string.invoice_subtotal), FiguresType.Subtotal, true))
        newInvoice.figures.add(figure(getString(SharedR.string.invoice_discount), FiguresType.Discount, true))
        newInvoice.figures.add(figure(getString(SharedR.string.invoice_shipping), FiguresType.Shipping, true))
        if (newInvoice.taxType > 0) newInvoice.figures.add(figure(newInvoice.tax1Title, FiguresType.Tax1, true))
        if (newInvoice.taxType > 1) newInvoice.figures.add(figure(newInvoice.tax2Title, FiguresType.Tax2, true))
        newInvoice.figures.add(figure(getString(SharedR.string.invoice_total), FiguresType.Total, true))
        updateFiguresOrder()
    }

    /**
     * Works the figures out from the lines, as the PDF's figures do: each tax on the taxable lines
     * (the first at tax type 1 and 2, the second only at 2), the discount a flat amount off the total
     */
    fun updateValues() {
        // Example: a taxable line of 100 and an untaxed line of 50, tax1 at 10 with tax type 1,
        // shipping 5 and discount 20 give subtotal 150, tax1 10, tax2 0 and total 150 + 5 + 10 -
        // 20 = 145.
        val subtotal = newInvoice.items.sumOf { it.value }
        val taxable = newInvoice.items.filter { it.taxable }.sumOf { it.value }
        // Discount and shipping are read back from the figures, which hold the values typed in
        // editFigure.
        val discount = newInvoice.getFigure(FiguresType.Discount)
        val shipping = newInvoice.getFigure(FiguresType.Shipping)
        val tax1 = if (newInvoice.taxType > 0) taxable * newInvoice.tax1 / 100 else 0.0
        val tax2 = if (newInvoice.taxType > 1) taxable * newInvoice.tax2 / 100 else 0.0
        val total = subtotal + shipping + tax1 + tax2 - discount
        for (figure in newInvoice.figures) {
            // Only the computed figures are overwritten; Discount and Shipping keep their typed
            // values.
            when (figure.type) {
                FiguresType.Subtotal.type -> figure.value = subtotal
                FiguresType.Tax1.type -> figure.value = tax1
                FiguresType.Tax2.type -> figure.value = tax2
                FiguresType.Total.type -> figure.value = total
            }
        }
        newInvoice.subTotal = subtotal
        newInvoice.discount = discount
        newInvoice.shipping = shipping
        newInvoice.value = total
        newInvoice.balanceDue = total
        figuresAdaptor.notifyDataSetChanged()
        // Every recompute marks the order changed, even when no value moved.
        setChanged()
    }

    fun setChanged() {
        changed = true
    }

    /**
     * Keeps each figure's place in the list after a drag
     */
    fun updateFiguresOrder() {
        // originalIndex records each figure's current position, so the saved order follows the
        // list.
        newInvoice.figures.forEachIndexed { index, figure -> figure.originalIndex = index }
        setChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetDetails() {
        // A new adaptor is built each time, so it always wraps the current details list.
        adaptor = RecyclerAdaptors.PayStubDetailsRecyclerAdaptor(this, newInvoice.details)
        adaptor.setSetChanged { setChanged() }
        binding.nsDetailsList.adapter = adaptor
        adaptor.notifyDataSetChanged()
        setChanged()
    }

    private fun editFigure(figure: InvoiceFigures) {
        // Only Discount and Shipping take a typed value; the other figures are computed, so only
        // their titles change.
        val editable = figure.type == FiguresType.Discount.type || figure.type == FiguresType.Shipping.type
        EditFigureActivity.start(this, figure.title, figure.value, editable) { title, value ->
            figure.title = title
            if (editable) figure.value = value
            // The tax titles are mirrored onto the order, because initFigures builds the tax
            // figures from tax1Title and tax2Title.
            if (figure.type == FiguresType.Tax1.type) newInvoice.tax1Title = title
            if (figure.type == FiguresType.Tax2.type) newInvoice.tax2Title = title
            updateValues()
        }
    }

    private fun editSignature() {
        val date = Helper().dateToString(newInvoice.signatureDate)
        val details = SignatureDetails(newInvoice.signatureTitle, date, date, newInvoice.signatureMatch, signaturePath,
            newInvoice.showSignature, newInvoice.signatureBytes)
        SignatureActivity.start(this, details) { signed ->
            newInvoice.signatureTitle = signed.title
            newInvoice.showSignature = signed.shouldShow
            newInvoice.signatureMatch = signed.asDocDate
            newInvoice.signatureDate = Helper().stringToDate(signed.signDate)
            // Without a bitmap the stored signature becomes an empty array, which clears it.
            newInvoice.signatureBytes = signed.signBitmap?.let { DbBitmapUtility.getBytes(it) } ?: ByteArray(0)
            signaturePath = signed.details
            binding.nsSignatureTitleEdit.setText(signed.title)
            setChanged()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == 100 && resultCode == RESULT_OK && uri != null) {
            // A stream that cannot be opened or an image that cannot be decoded returns without
            // adding anything.
            val photo = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
            newInvoice.images.add(DataTypes.InvoiceImage(0, "", DbBitmapUtility.getBytes(photo)))
            imagesAdaptor.notifyItemInserted(newInvoice.images.size - 1)
            setChanged()
        }
    }

    private fun save() {
        // A supplier name is required: without one the alert shows and nothing is stored or
        // closed.
        if (newInvoice.customer.isEmpty()) {
            Dialogs().showAlertBtn(this, getString(SharedR.string.alert_warning), getString(SharedR.string.alert_no_client))
            return
        }
        // The figures are recomputed so the stored totals match the lines.
        updateValues()
        val db = DatabaseHandler(this)
        if (newInvoice.id == 0 || isCopy) db.addInvoice(newInvoice) else db.updateInvoice(newInvoice)
        // isCopy lives in the companion, so it is cleared here and a later save does not insert
        // again.
        isCopy = false
        changed = false
        finish()
    }

    private fun cancel() {
        if (changed) {
            // changed decides whether the discard prompt appears at all.
            Dialogs().showOptionsBtn(this, getString(R.string.app_name), getString(SharedR.string.alert_discard), null, ExitActivityReference(this))
        } else {
            exitActivity(this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        cancel()
    }

    /**
     * Runs prepareFile on the IO dispatcher, so the main thread stays free while the PDF is built.
     */
    suspend fun prepareFileAsync(context: Context): File = withContext(Dispatchers.IO) { prepareFile(context) }

    /**
     * Runs action on the order's PDF, with a spinner up while the PDF is made
     */
    private fun withFile(prepare: suspend (Context) -> File, action: (File) -> Unit) {
        // Launched on Main, so the spinner and the action can touch views; prepare suspends while
        // the PDF is made.
        CoroutineScope(Dispatchers.Main).launch {
            val spinner: AlertDialog = Dialogs().showCustom(this@NewInvoiceActivity,
                LayoutInflater.from(this@NewInvoiceActivity).inflate(SharedR.layout.spinner_dialog, null, false))
            val file = prepare(this@NewInvoiceActivity)
            spinner.cancel()
            action(file)
        }
    }

    private fun previewAction() = withFile({ deferredFile(this, it) }) { file ->
        val pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Each page comes back as a bitmap, and the pages are stacked in a scrolling column.
        for (page in PDFUtility(this).showPDF(file)) {
            pages.addView(ImageView(this).apply { setImageBitmap(page); adjustViewBounds = true })
        }
        AlertDialog.Builder(this).setView(ScrollView(this).apply { addView(pages) })
            .setPositiveButton(SharedR.string.alert_ok, null).show()
    }

    private fun printAction() = withFile({ printActionDeferredFile(it) }) { file ->
        val printManager = getSystemService(Context.PRINT_SERVICE) as PrintManager
        // The print job is named after the order number.
        printManager.print(newInvoice.serial, PdfDocumentAdapter(file.absolutePath), PrintAttributes.Builder().build())
    }

    private fun shareAction() = withFile({ shareActionDeferredFile(it) }) { file ->
        val intent = Intent(Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_SUBJECT, file.name)
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "au.com.aldafen.invoicemaker", file))
            .setType("application/pdf")
        startActivity(Intent.createChooser(intent, getString(SharedR.string.ns_send)))
    }

    /**
     * Sends the PDF in a message to the supplier's phone, through the default messaging app
     */
    private fun textAction() = withFile({ textActionCompleteDeferredFile(it) }) { file ->
        val phone = DatabaseHandler(this).selectCustomerContact(newInvoice.customerId)?.phone ?: ""
        val intent = Intent(Intent.ACTION_SEND)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra("address", phone)
            .putExtra("sms_body", "${newInvoice.title} ${newInvoice.serial}: ${newInvoice.value.toFormatStringWithCurrency(this)}")
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "au.com.aldafen.invoicemaker", file))
            .setType("application/pdf")
            .setPackage(Telephony.Sms.getDefaultSmsPackage(this))
        startActivity(Intent.createChooser(intent, getString(SharedR.string.ns_text)))
    }
}

/**
 * Leaves the editor without saving
 */
fun exitActivity(activity: NewInvoiceActivity) {
    // Nothing is written to the database. Edits were made directly on newInvoice, so they stay in
    // that object in memory.
    activity.finish()
}
