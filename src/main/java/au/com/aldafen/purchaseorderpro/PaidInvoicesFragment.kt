/*
 * Shows the invoices that databaseHandler.queryInvoice(2) returns as a list grouped under date
 * header rows, with a search box, swipe buttons and an options dialog for each invoice.
 * onViewCreated loads the list, builds the adaptor and wires every action. After that, update
 * reloads the list on each onResume. initialList holds the last full query result and currentList
 * holds the grouped rows the adaptor shows. Search filters the first, and the swipe buttons index
 * into the second. Print and share both build the invoice PDF on the IO dispatcher behind a
 * spinner dialog, then pass the file to the print service or to a share intent.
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
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceImage
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceItem
import au.com.aldafen.sharedliberaray.DataTypes.PayStubDetail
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

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PaidInvoicesFragment(updateAll: () -> Unit) : Fragment() {
    /**
     * The no-argument constructor passes an empty lambda, so the fragment can be created without
     * an updateAll callback.
     */
    constructor() : this({})

    private lateinit var profileItems: ArrayList<DataTypes.CompanyProfileLine>
    private lateinit var databaseHandler: DatabaseHandler
    var reviewInfo: ReviewInfo? = null
    private lateinit var adaptor: InvoicesRecyclerAdaptor
    private var signal: () -> Unit = updateAll
    /**
     * initialList and currentList start empty. They are reassigned rather than edited in place by
     * update, the search filter and the delete actions.
     */
    private var initialList = ArrayList<Invoice>()
    /**
     * currentList must match the adaptor's rows index for index, because the swipe buttons look up
     * rows in it by adapter position.
     */
    private var currentList = ArrayList<Invoice>()

    private var linearLayoutManager: LinearLayoutManager? = null
    lateinit var manager : ReviewManager
    var initialized = false
    /**
     * Assigned in onViewCreated. The duplicate button reads the saved count and the subscription
     * state through it.
     */
    private lateinit var mContext: Context


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments

    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_paid_invoices, container, false)

    }
    fun update (){
        // databaseHandler and adaptor are lateinit and only assigned in onViewCreated. Calling
        // this before then would throw, so it does nothing until the view is set up.
        if (!initialized) {
            return
        }
        // Both lists are replaced with the full grouped result. Text still in the search box is
        // not applied again until it changes.
        initialList = databaseHandler.queryInvoice(2)
        currentList = getGroupedList(initialList)
        adaptor.updateList(currentList)
    }
    override fun onResume (){
        super.onResume()
        update()
    }
    internal fun printAction(context: Context,invoice: Invoice){
        // Each call starts a fresh Main-dispatcher scope, so this coroutine is not cancelled along
        // with the fragment.
        CoroutineScope(Dispatchers.Main).launch{
            val dia = Dialogs()
            val view = LayoutInflater.from(context).inflate(
                au.com.aldafen.sharedliberaray.R.layout.spinner_dialog,
                null, false)
            val dial = dia.showCustom(context, view)

            // The PDF is built on the IO dispatcher while the spinner dialog stays up on the main
            // thread. The dialog is only cancelled once the file is ready.
            val deferred = GlobalScope.async {
                // prepareFileAsync switches to Dispatchers.IO itself, so the file is built there
                // whichever dispatcher the async block starts on.
                prepareFileAsync(context,invoice)
            }
            // await suspends only this coroutine. The main thread stays free, so the spinner keeps
            // drawing while the PDF is built.
            val file = deferred.await()
            dial.cancel()
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            // Any failure to start the print job is silently ignored.
            try {
                val jobName = "Document"

                // The adaptor gets the file's absolute path. The job uses default print attributes
                // and the fixed name Document.
                printManager.print(jobName, PdfDocumentAdapter(file.absolutePath), PrintAttributes.Builder().build())
            } catch(e:Exception){

            }


        }

    }

    internal fun shareAction(context: Context,invoice: Invoice){

        CoroutineScope(Dispatchers.Main).launch{
            val dia = Dialogs()
            val view = LayoutInflater.from(context).inflate(
                au.com.aldafen.sharedliberaray.R.layout.spinner_dialog,
                null, false)
            val dial = dia.showCustom(context, view)

            val deferred = GlobalScope.async {
                prepareFileAsync(context,invoice)
            }
            // Unlike printAction, the spinner stays open until the content URI for the file is
            // known.
            val file = deferred.await()
            var photoURI : Uri?
            try {
                // The authority string must match a FileProvider declared in the manifest. If the
                // file lies outside that provider's configured paths, this throws
                // IllegalArgumentException and nothing is shared.
                photoURI =
                    FileProvider.getUriForFile(context, "au.com.aldafen.invoicemaker", file)

            } catch (e: IllegalArgumentException) {
                dial.cancel()
                return@launch
            }
            if (photoURI != null) {

                // Prepare to share the PDF
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // This lets the receiving app read the content URI without any storage
                    // permission.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    putExtra(Intent.EXTRA_SUBJECT, file.name)
                    putExtra(Intent.EXTRA_STREAM, photoURI)
                    type = "application/pdf"
                }
                dial.cancel()

                // This check keeps startActivity from throwing ActivityNotFoundException when no
                // app accepts a PDF.
                if (isAdded && intent.resolveActivity(context.packageManager) != null) {
                    // startActivity needs the fragment to be attached, and this coroutine may
                    // finish after the fragment has left its activity.
                    startActivity(intent)
                }
            }

        }

    }
    /**
     * Builds a new PDFUtility on every call and creates the PDF on the IO dispatcher. The caller
     * resumes with the resulting file.
     */
    internal suspend fun prepareFileAsync(context: Context,invoice: Invoice): File = withContext(Dispatchers.IO){
        return@withContext PDFUtility(context).createPDF(invoice)


    }
    private fun getGroupedList (initialList:ArrayList<Invoice>):ArrayList<Invoice>{
        val groupedList = ArrayList<Invoice>()
        // Groups come out in HashMap key order, not in the order the query returned them, so the
        // date groups are not guaranteed to follow the input order. Within one date, invoices keep
        // their input order. An empty input returns an empty list.
        val headerMap:HashMap<Date,ArrayList<Invoice>> = hashMapOf()
        if (initialList.isNotEmpty()){
            val previousDate = initialList[0].invoiceDate
            // This pre-creates an empty list for the first date. The loop then adds the first item
            // to it through the else branch.
            headerMap[previousDate] = ArrayList()
            for (item in initialList){
                val date = item.invoiceDate
                // Both branches append the item. The check only creates the date's list when it is
                // missing.
                if (!headerMap.containsKey(date)){
                    headerMap[date] = ArrayList()
                    headerMap[date]!!.add(item)
                } else {
                    headerMap[date]!!.add(item)
                }
            }
            // Each date group is preceded by a header entry
            for (key in headerMap.keys){
                headerMap[key]?.let {
                    // The header row is a placeholder Invoice that carries only the group's date.
                    // Its id is 0, its text fields are empty and its amounts are zero. Only the
                    // header flag set next tells it apart from a real invoice. Example: dates A,
                    // A, B give five rows: header A, two invoices, header B, one invoice.
                    groupedList.add(
                        Invoice(
                            0,
                            "",
                            "",
                            "",
                            key,
                            "",
                            ArrayList<PayStubDetail>(),
                            ArrayList<InvoiceItem>(),
                            ArrayList<InvoiceImage>(),
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            0.0,
                            1
                        )
                    )
                    groupedList[groupedList.size - 1].header = true
                    // The date's invoices go straight after their header, so each header sits
                    // directly above its own group.
                    groupedList.addAll(it)
                }
            }

        }
        return groupedList

    }
    /**
     * Shows a non-cancellable dialog for one invoice with duplicate, send, print, delete and
     * cancel buttons. Back and outside taps do not close it, so every button dismisses it itself.
     * The caller supplies delete, which removes the row through the adaptor and queries
     * initialList again.
     */
    private fun optionsAction(item:Invoice, context:Context,delete:()->Unit){
        var duplicateBtn: Button
        var cancelBtn: Button
        var sendBtn: Button
        var printBtn: Button
        var deleteBtn: Button
        val view = LayoutInflater.from(context).inflate(
            au.com.aldafen.sharedliberaray.R.layout.options_layout,
            null, false)
        duplicateBtn = view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_duplicate_Btn)
        cancelBtn = view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_cancel_Btn)
        sendBtn = view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_send_Btn)
        printBtn = view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_print_Btn)
        deleteBtn = view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_delete_Btn)

        val alertDialog = MaterialAlertDialogBuilder(context)
           .setView(view)
            .setCancelable(false)
            .create()
        sendBtn.setOnClickListener {
            // shareAction starts its own coroutine, so the dialog is dismissed at once without
            // waiting for the PDF.
            shareAction(view.context,item)
            alertDialog.dismiss()
        }
        printBtn.setOnClickListener {
            printAction(view.context,item)
            alertDialog.dismiss()

        }
        deleteBtn.setOnClickListener {
            delete()
            alertDialog.dismiss()


        }
        duplicateBtn.setOnClickListener{
            // With more than four saved (five or more) and no subscription, the subscription
            // screen opens instead and nothing is duplicated.
            if (SettingsModel(mContext).savedCount >4) {
                if (!SettingsModel(mContext).subscribed) {
                    SubscriptionActivity.start(mContext) {

                    }
                    alertDialog.dismiss()
                    return@setOnClickListener
                }
            }
            // The copy is made by item.duplicate and opened in NewInvoiceActivity with true as the
            // second argument. Tapping a row passes false.
            val inst = item.duplicate(view.context)
            NewInvoiceActivity.start(view.context, true, inst, profileItems)
            alertDialog.dismiss()
        }
        cancelBtn.setOnClickListener{
            alertDialog.dismiss()
        }
        alertDialog.show()
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // profileItems is loaded first because the select and duplicate actions both pass it to
        // NewInvoiceActivity.
        profileItems = DatabaseHandler(view.context).queryProfileItems()
        // The running check keeps a second profile screen from opening while one is already up.
        if (profileItems.isEmpty() && !CompanyProfile.running){
            CompanyProfile.start(view.context) {

            }
        }
        mContext = view.context
        // firstTime is cleared on the first view creation. Nothing else in this method reads it.
        if (SettingsModel(mContext).firstTime){

            SettingsModel(mContext).firstTime = false


        }
            val paystubsRecyclerView : RecyclerView = view.findViewById(R.id.recyclerView)
            linearLayoutManager = LinearLayoutManager(view.context)
            paystubsRecyclerView.layoutManager = linearLayoutManager
            databaseHandler = DatabaseHandler(view.context)
            initialList = databaseHandler.queryInvoice(2)
            val groupedList = getGroupedList(initialList)
            // currentList is the same list object handed to the adaptor below, so their indexes
            // line up from the start.
            currentList = groupedList
            // This count includes the header rows, not just invoices.
            DataTypes.setListCount(groupedList.size)
            adaptor = InvoicesRecyclerAdaptor(view.context,groupedList)
            // Invoice rows get their buttons in this order: delete, send, print.
            val swipe = object : SwipeHelper(view.context,paystubsRecyclerView){
                override fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>) {
                    val position = viewHolder.absoluteAdapterPosition
                    // Header rows get no swipe buttons. Each button's action reads the holder's
                    // position again when it is tapped, not the one captured here.
                    if (!currentList[position].header) {
                        underlayButtons.add(
                            UnderlayButton(
                                view.context.getString(au.com.aldafen.sharedliberaray.R.string.delete),
                                0,
                                Color.parseColor("#FF3C30")
                            ){
                                adaptor.deleteItem(viewHolder.absoluteAdapterPosition)
                                // initialList is queried again after the adaptor deletes the row,
                                // so the next search starts from the database's current contents.
                                initialList = databaseHandler.queryInvoice(2)
                            }
                        )
                        underlayButtons.add(
                            UnderlayButton(
                                view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_send),
                                0,
                                Color.parseColor("#FF9502")
                            ) {
                                shareAction(view.context,currentList[viewHolder.absoluteAdapterPosition])
                            }
                        )
                        underlayButtons.add(
                            UnderlayButton(
                                view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_print),
                                0,
                                Color.parseColor("#C7C7CB")
                            ) {
                                printAction(view.context,currentList[viewHolder.absoluteAdapterPosition])
                            }
                        )
                    }

                }

            }
            // Tapping a row opens that invoice in NewInvoiceActivity with false as the second
            // argument and the loaded profileItems.
            adaptor.setItemSelectAction {
                NewInvoiceActivity.start(view.context, false,it, profileItems)
            }
            adaptor.setItemOptionsAction { item:Invoice, i:Long ->
                optionsAction(item,view.context){
                    // The options callback supplies the position as a Long, and deleteItem takes
                    // an Int.
                    adaptor.deleteItem(i.toInt())
                    initialList = databaseHandler.queryInvoice(2)
                }
            }

            // The adaptor is attached only after its select and options actions are set.
            paystubsRecyclerView.adapter = adaptor
        val searchEdit = view.findViewById<EditText>(R.id.paystubs_search_edit)
        // Limits the search text to 50 characters.
        searchEdit.setMaxLength(50)

        searchEdit.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                // Hides the soft keyboard when the search box loses focus.
                searchEdit.hideKeyboard()
        }
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The search always filters initialList, the last full query result, so clearing
                // the text restores every invoice. The match is a case-insensitive substring test
                // on the customer name. The result is regrouped, so a date whose invoices all fail
                // the match loses its header too.
                val list = ArrayList(initialList.filter {
                    (if (s.toString() == "")true else it.customer.lowercase().contains(s.toString().lowercase()))
                })
                currentList = getGroupedList(list)
                adaptor.setList(currentList)
                // setList replaces the rows, and notifyDataSetChanged then redraws every row,
                // because no per-item changes are worked out.
                adaptor.notifyDataSetChanged()


            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


            }
        })

        // This is set last so that update() only runs once databaseHandler and adaptor exist.
        initialized = true
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * InvoicesFragment using the provided parameters.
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
