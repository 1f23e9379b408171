/*
 * Shows the invoices that databaseHandler.queryInvoice(1) returns, grouped under date header rows.
 * Each invoice row has swipe buttons, an options dialog and a customer search. onViewCreated loads
 * the data, builds the adaptor, wires all actions and finally sets initialized. After that,
 * onResume reloads the list through update. initialList keeps the full query result that search
 * filters. groupedList keeps the rows the adaptor shows, and the swipe buttons index into it.
 * Print and share build the PDF through prepareFileAsync on the IO dispatcher while a spinner
 * dialog is up. The file then goes to the print service or to a share intent.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.PDFUtility
import au.com.aldafen.sharedliberaray.PdfDocumentAdapter
import au.com.aldafen.sharedliberaray.RecyclerAdaptors.InvoicesRecyclerAdaptor
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.SwipeHelper
import au.com.aldafen.sharedliberaray.hideKeyboard
import au.com.aldafen.sharedliberaray.setMaxLength
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import java.io.File
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class UnPaidInvoicesFragment(updateAll: Function0<Unit>) : Fragment() {
    /**
     * The no-argument constructor supplies an empty lambda, so the fragment can be created without
     * an updateAll callback.
     */
    constructor() : this({})

    var initialized = false
    private lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var adaptor: InvoicesRecyclerAdaptor
    private lateinit var databaseHandler : DatabaseHandler
    private lateinit var profileItems: ArrayList<CompanyProfileLine>
    private lateinit var mContext: Context
    lateinit var manager: ReviewManager
    var reviewInfo: ReviewInfo? = null
    private var signal: (()->Unit)? = updateAll
    /**
     * Search always filters initialList, the full result of the last query. It is reassigned on
     * reload and after every delete.
     */
    private var initialList : ArrayList<Invoice> = arrayListOf()
    /**
     * groupedList must match the adaptor's rows position for position, because the swipe buttons
     * read rows from it by adapter position.
     */
    private var groupedList : ArrayList<Invoice> = arrayListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unpaid_invoices, container, false)
    }


    /**
     * Runs only after onViewCreated has set databaseHandler and adaptor, which are lateinit.
     * Before that, access would throw.
     */
    fun update(){
        if (initialized) {
            // Both lists are replaced with the full result. Text still in the search box is not
            // applied again until it changes.
            initialList = databaseHandler.queryInvoice(1)
            groupedList = getGroupedList(initialList)
            adaptor.updateList(groupedList)
        }
    }

    /**
     * Builds the adaptor's row list by inserting a header row before each run of invoices that
     * share an invoiceDate. For example, invoices dated A, B, A give a header for A, both A
     * invoices, then a header for B and the B invoice. Group order follows HashMap iteration, not
     * the order of initialList. Empty input gives an empty list with no headers.
     */
    private fun getGroupedList(initialList: ArrayList<Invoice>): ArrayList<Invoice> {
        val groupedList = ArrayList<Invoice>()
        // Group by Date
        // add a Header per date
        val groupedListbyDate = HashMap<Date, ArrayList<Invoice>>()
        if (initialList.isNotEmpty()) {
            // Pre-seeds the first date, so the first invoice takes the containsKey branch.
            groupedListbyDate[initialList[0].invoiceDate] = arrayListOf()
            initialList.forEach {
                if (groupedListbyDate.containsKey(it.invoiceDate)) {
                    // Invoices are appended to their date's list in input order, so order within a
                    // group is kept.
                    groupedListbyDate[it.invoiceDate]!!.add(it)
                } else {
                    groupedListbyDate[it.invoiceDate] = arrayListOf()
                    groupedListbyDate[it.invoiceDate]!!.add(it)
                }
            }
            groupedListbyDate.forEach {
                // The header row is a placeholder Invoice that carries only the group date. The
                // header flag set below is what the adaptor and swipe code test.
                groupedList.add(Invoice(0, "", "", "", it.key, "", arrayListOf(),
                    arrayListOf(), arrayListOf(), 0.0, 0.0, 0.0, 0.0,0.0, 0.0, 1))
                groupedList[groupedList.size-1].header = true
                // The group's invoices follow straight after their header row.
                groupedList.addAll(it.value)
            }
        }
        return groupedList
    }

    /**
     * Reloads the list each time the fragment returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        update()
    }


    private fun printAction(context: Context, invoice: Invoice) {

        // The spinner is shown on the main thread while the PDF is built on the IO dispatcher. It
        // is cancelled before the print dialog opens.
        CoroutineScope(Dispatchers.Main).launch {
            val dialogs = Dialogs()
            val spinnerView = LayoutInflater.from(context).inflate(au.com.aldafen.sharedliberaray.R.layout.spinner_dialog, null,false)
            val dialog = dialogs.showCustom(context,spinnerView)
            // The async block is awaited straight away. The switch to the IO dispatcher happens
            // inside prepareFileAsync.
            val file = GlobalScope.async {
                prepareFileAsync(context,  invoice)
            }.await()
            dialog.cancel()
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            try {
                // The print job gets the fixed name Document and default attributes. Any exception
                // from print is caught and nothing further happens.
                printManager.print(
                    "Document",
                    PdfDocumentAdapter(file.absolutePath),
                    PrintAttributes.Builder().build()
                );
            } catch (e: Exception) {

            }
        }
    }


    private fun shareAction(context: Context, invoice: Invoice) {

        CoroutineScope(Dispatchers.Main).launch {
            val dialogs = Dialogs()
            val spinnerView = LayoutInflater.from(context).inflate(au.com.aldafen.sharedliberaray.R.layout.spinner_dialog, null, false)
            val dialog = dialogs.showCustom(context, spinnerView)
            val file = GlobalScope.async {
                prepareFileAsync(context, invoice)
            }.await()
            // The spinner stays open until the content URI is known, and is closed on both the
            // success and failure paths.
            try {
                // getUriForFile throws IllegalArgumentException when the file is not under a path
                // configured for this authority. That exception is caught below.
                val photoURI: Uri? =
                    context.let { it1 ->
                        FileProvider.getUriForFile(
                            it1,
                            "au.com.aldafen.invoicemaker", file
                        )
                    }
            if (photoURI != null) {
                    // The spinner closes before the share target starts.
                    dialog.cancel()
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    // Lets the receiving app read the content URI without holding storage
                    // permission.
                    shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, file.name)
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
                    shareIntent.type = "application/pdf"
                    // Without a matching activity, startActivity would throw
                    // ActivityNotFoundException.
                    if (isAdded && shareIntent.resolveActivity( context.packageManager) != null) {
                        // startActivity needs the fragment attached, and this coroutine can finish
                        // after it has been removed.
                        startActivity(shareIntent)
                    }
                }
            } catch (e: IllegalArgumentException) {
                // When no URI can be made, only the spinner closes. Nothing is shared and no
                // message is shown.
                dialog.cancel()
            }


        }
    }


    /**
     * Keeps PDF creation off the main thread. The caller resumes with the created file.
     */
    suspend fun prepareFileAsync(context: Context, invoice: Invoice): File {
        return withContext(Dispatchers.IO) {
            val pdfUtility = PDFUtility(context)
            pdfUtility.createPDF(invoice)
        }
    }

    /**
     * Shows the options dialog for one invoice: duplicate, send, print, delete and cancel. The
     * caller supplies delete, which removes the row through the adaptor and queries initialList
     * again.
     */
    private fun optionsAction(
        item: Invoice,
        context: Context,
        delete: () -> Unit
    ) {
        val dialogLayout = LayoutInflater.from(context).inflate(au.com.aldafen.sharedliberaray.R.layout.options_layout, null, false)
        val duplBtn = dialogLayout.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_duplicate_Btn)
        val cancelBtn = dialogLayout.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_cancel_Btn)
        val sendBtn = dialogLayout.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_send_Btn)
        val printBtn = dialogLayout.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_print_Btn)
        val deleteBtn = dialogLayout.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_delete_Btn)
        // Not cancelable, so every button dismisses the dialog itself.
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogLayout)
            .setCancelable(false)
            .create()
        sendBtn.setOnClickListener {
            context.let { it1 -> shareAction(dialogLayout.context,
                item
            ) }
            // shareAction starts its own coroutine, so the dialog closes at once without waiting
            // for the PDF.
            dialog.dismiss()
        }
        printBtn.setOnClickListener {
            context.let { it1 ->
                printAction(dialogLayout.context,
                    item
                )
            }
            dialog.dismiss()
        }

        deleteBtn.setOnClickListener {
            delete()
            dialog.dismiss()
        }
        duplBtn.setOnClickListener {
            // With savedCount of 5 or more, users who are not subscribed are sent to the
            // subscription screen and no duplicate is made.
            if (SettingsModel(mContext).savedCount > 4) {
                if (!SettingsModel(mContext).subscribed) {
                    SubscriptionActivity.start(mContext) { }
                    dialog.dismiss()
                    return@setOnClickListener
                }
            }
            // The copy from item.duplicate opens in NewInvoiceActivity with true as the second
            // argument. Tapping a row passes false.
            val invoice = item.duplicate(dialogLayout.context)
            NewInvoiceActivity.start(
                dialogLayout.context,
                true,
                invoice,
                profileItems
            )
            dialog.dismiss()
        }

        cancelBtn.setOnClickListener { dialog.dismiss() }

        dialog.show()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Profile lines are loaded first, because the select and duplicate actions both pass
        // profileItems to NewInvoiceActivity.
        profileItems = DatabaseHandler(view.context).queryProfileItems()
        // The running flag stops a second profile screen from opening while one is already shown.
        if (profileItems.isEmpty() && !CompanyProfile.running)
            CompanyProfile.start(view.context) {  }

        mContext = view.context
        // firstTime is cleared on the first view creation. Nothing else here reads it.
        if (SettingsModel(mContext).firstTime) {
            SettingsModel(mContext).firstTime = false
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)

        linearLayoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = linearLayoutManager
        databaseHandler = DatabaseHandler(view.context)

        initialList = databaseHandler.queryInvoice(1)
        // groupedList is the same list object given to the adaptor below, so their positions match
        // from the start.
        groupedList = getGroupedList(initialList)

        // This count includes the header rows as well as the invoices.
        DataTypes.setListCount(groupedList.size)

        adaptor = InvoicesRecyclerAdaptor(view.context, groupedList)

        // Invoice rows get their buttons in the order delete, send, print. Header rows get none.
        val swipeHelper: SwipeHelper = object : SwipeHelper(view.context, recyclerView) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder,
                underlayButtons: MutableList<UnderlayButton>
            ) {

                // Header rows get no swipe buttons. Only invoice rows offer delete, send and
                // print.
                if (!groupedList[viewHolder.absoluteAdapterPosition].header)
                {
                    var deleteitem = UnderlayButton(
                        view.context.getString(au.com.aldafen.sharedliberaray.R.string.delete),
                        0,
                        Color.parseColor("#FF3C30")
                    ) { _->
                        adaptor.deleteItem(viewHolder.absoluteAdapterPosition)
                        // initialList is queried again after the delete, so a later search starts
                        // from the database's current contents.
                        initialList = databaseHandler.queryInvoice(1)
                    }
                        underlayButtons.add(
                            deleteitem)

                    underlayButtons.add(
                        UnderlayButton(
                            view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_send),
                            0,
                            Color.parseColor("#FF9502")
                        ) { _ ->
                            shareAction(
                                view.context, groupedList[viewHolder.absoluteAdapterPosition]
                            )
                        }
                    )
                    underlayButtons.add(
                        UnderlayButton(
                            view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_print),
                            0,
                            Color.parseColor("#C7C7CB")
                        ) { _ ->
                            printAction(
                                view.context,groupedList[viewHolder.absoluteAdapterPosition]
                            )
                        }
                    )
                }
            }
        }
        // Tapping a row opens that invoice in NewInvoiceActivity with false as the second argument
        // and the loaded profileItems.
        adaptor.setItemSelectAction(
            { item: Invoice->
                NewInvoiceActivity.start(
                    view.context,
                    false,
                    item,
                    profileItems
                )
            }
        )
        // The index is the adaptor position, passed to deleteItem when Delete is chosen in the
        // options dialog.
        adaptor.setItemOptionsAction (
            { item: Invoice, index: Long->
                optionsAction(
                    item, view.context,
                    { adaptor.deleteItem(index.toInt())
                        initialList = databaseHandler.queryInvoice(1) }
                )
            }
        )

        // The adaptor is attached only after its select and options actions are in place.
        recyclerView.adapter = adaptor

        val searchText = view.findViewById<EditText>(R.id.paystubs_search_edit)
        // Limits the search text to 50 characters.
        searchText.setMaxLength(50)

        searchText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Hides the soft keyboard once the search box loses focus.
                searchText.hideKeyboard()
            }
        }

        searchText.addTextChangedListener(object : TextWatcher {
            // Filters the full list from the last query, not the rows currently shown. Matching is
            // a case-insensitive substring test on customer, using Locale.ROOT so the result does
            // not depend on the device locale. Empty text keeps every invoice. The result is
            // regrouped, so headers appear only for dates with matches.
            override fun afterTextChanged(filterText: Editable?) {
                val templist =
                    initialList.filter {
                        (filterText.toString() == "" ||
                                it.customer.lowercase(Locale.ROOT).contains(
                                    filterText.toString().lowercase(
                                        Locale.ROOT
                                    )
                                ))
                    }

                groupedList = getGroupedList( ArrayList(templist))
                adaptor.setList(groupedList)
                // setList replaces the rows, and notifyDataSetChanged redraws them all, because no
                // per-item changes are worked out.
                adaptor.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Set last, so update() cannot run before all lateinit fields and the adaptor exist.
        initialized = true
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment InvoicesFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String, updateAll: () -> Unit) =
            InvoicesFragment(updateAll).apply {
                // The arguments bundle stores param1 and param2 under the literal keys param1 and
                // param2.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
