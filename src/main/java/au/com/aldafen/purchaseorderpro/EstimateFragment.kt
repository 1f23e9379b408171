/*
 * Lists saved estimates under date header rows, with search by customer, swipe and options actions
 * to delete, share, print or duplicate, and an add button that opens a new estimate in
 * NewInvoiceActivity. onViewCreated loads estimates from DatabaseHandler, groups them with
 * getGroupedList and hands the result to EstimateRecyclerAdaptor; onResume calls update to reload
 * and regroup once initialized is set. Share and print both render the estimate to a PDF in
 * prepareFileAsync while a spinner dialog is shown. Creating or duplicating past a threshold
 * requires a subscription, and after enough estimates a chain of dialogs asks for an in-app review
 * once per app version.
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
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceImage
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceItem
import au.com.aldafen.sharedliberaray.DataTypes.PayStubDetail
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.PDFUtility
import au.com.aldafen.sharedliberaray.PdfDocumentAdapter
import au.com.aldafen.sharedliberaray.RecyclerAdaptors.EstimateRecyclerAdaptor
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.SwipeHelper
import au.com.aldafen.sharedliberaray.hideKeyboard
import au.com.aldafen.sharedliberaray.setMaxLength

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

import java.io.File
import java.util.Calendar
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

/**
 * A simple [Fragment] subclass.
 * Use the [EstimateFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class EstimateFragment : Fragment() {
    private lateinit var databaseHandler: DatabaseHandler
    private lateinit var mContext: Context
    private var linearLayoutManager: LinearLayoutManager? = null
    internal lateinit var adaptor: EstimateRecyclerAdaptor
    /**
     * The full, ungrouped result of queryEstimates; the search filter and grouping start from it.
     */
    private var initialList: ArrayList<Invoice> = ArrayList()
    // The rows the list shows, header rows included; the swipe buttons read them by position.
    private var gr: ArrayList<Invoice> = ArrayList()
    private lateinit var profileItems: ArrayList<CompanyProfileLine>
    /**
     * Set at the end of onViewCreated; update returns early until then because databaseHandler and
     * adaptor are lateinit and unassigned before that point.
     */
    var initialized = false
    /**
     * Filled asynchronously by initReviews when the request succeeds; it stays null on failure,
     * and askForReview then does nothing.
     */
    var reviewInfo: ReviewInfo? = null

    lateinit var manager: ReviewManager

    /**
     * Requested when the view is created so the review info is likely ready by the time the user
     * agrees to review.
     */
    private fun initReviews() {
        manager = ReviewManagerFactory.create(mContext)
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                reviewInfo = task.result
            } else {
                // There was some problem, continue regardless of the result.
            }
        }
    }

    private fun customerSupport() {
        val email = "support@contact.example"
        val subject = ""
        val message = ""

        // Subject and body are percent-encoded with Uri.encode before being joined into the mailto
        // URI that the ACTION_SENDTO intent carries.
        val uri = "mailto:" + Uri.encode(email) +
                "?subject=" + Uri.encode(subject) +
                "&body=" + Uri.encode(message)

        val realUri = Uri.parse("mailto:$email")
            .buildUpon()
            .appendQueryParameter("subject", subject)
            .appendQueryParameter("body", message)
            .build()

        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(uri)
        }

        startActivity(Intent.createChooser(intent, "Contact Us"))
    }

    /**
     * Runs only when review info was obtained and the fragment is attached to an activity; when
     * the flow completes, the current version name is stored as lastReviewVersion so checkIAR
     * stops asking for this version.
     */
    private fun askForReview() {

        reviewInfo?.let { it ->
            activity?.let { activity ->
                val flow = manager.launchReviewFlow(activity, it)
                flow.addOnFailureListener {
                    // Error
                }.addOnCompleteListener { _ ->
                    // The user has finished the review flow
                    SettingsModel(mContext).lastReviewVersion =
                        SettingsModel(mContext).versionName
                }
            }
        }
    }

    /**
     * Shows a non-cancelable dialog; each button runs its action before dismissing, so an action
     * can open the next dialog in the chain while this one closes.
     */
    private fun reviewMessage(message: String, yesAction: () -> Unit, noAction: () -> Unit) {
        val dialogBinding =
            LayoutInflater.from(context!!).inflate(au.com.aldafen.sharedliberaray.R.layout.dialog_layout_options, null, false)
        val yesBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.dialog_yes)
        val noBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.dialog_no)
        val messageText = dialogBinding.findViewById<TextView>(au.com.aldafen.sharedliberaray.R.id.dialog_message)

        // Setup your dialog with a custom View.
        messageText.text = message
        val dialog = MaterialAlertDialogBuilder(mContext)
            .setView(dialogBinding)
            .setCancelable(false)
            .create()

        yesBtn.setOnClickListener {
            yesAction.invoke()
            dialog.dismiss()
        }

        noBtn.setOnClickListener {
            noAction.invoke()
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Non-cancelable dialog with a single button that runs closeAction and then dismisses.
     */
    private fun closeMessage(closeAction: () -> Unit) {
        val dialogBinding =
            LayoutInflater.from(context!!).inflate(au.com.aldafen.sharedliberaray.R.layout.dialog_layout_single, null, false)
        val closeBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.dialog_close)


        // Setup your dialog with a custom View.
        val dialog = MaterialAlertDialogBuilder(mContext)
            .setView(dialogBinding)
            .setCancelable(false)
            .create()

        closeBtn.setOnClickListener {
            closeAction.invoke()
            dialog.dismiss()
        }

        dialog.show()
    }

    private

    /**
     * Starts only when nextEstimateId returns more than 3 and lastReviewVersion differs from
     * versionName, e.g. a value of 4 with an unrecorded version shows the first question. Yes
     * leads to a second question whose yes launches the store review; no leads to a third whose
     * yes opens customer support. Only the two close dialogs and a completed review flow record
     * the version, so choosing customer support leaves the questions to appear again on the next
     * update.
     */
    fun checkIAR() {
        val estimateCount = DatabaseHandler(mContext).nextEstimateId()
        if (estimateCount > 3) {
            val lastReviewVersion = SettingsModel(mContext).lastReviewVersion
            if (lastReviewVersion != SettingsModel(mContext).versionName) {

                val message1 = getString(au.com.aldafen.sharedliberaray.R.string.review_message1)
                //Dialog 1
                reviewMessage(message1, {
                    //if yes
                    val message2 = getString(au.com.aldafen.sharedliberaray.R.string.review_message2)
                    //Dialog 2
                    reviewMessage(message2, {
                        //if yes
                        askForReview()
                    }, {
                        //if no
                        closeMessage {
                            SettingsModel(mContext).lastReviewVersion =
                                SettingsModel(mContext).versionName
                        }
                    })
                }, {
                    //if no
                    val message3 = getString(au.com.aldafen.sharedliberaray.R.string.review_message3)
                    //Dialog 3
                    reviewMessage(message3, {
                        //if yes
                        customerSupport()
                    }, {
                        //if no
                        closeMessage {
                            SettingsModel(mContext).lastReviewVersion =
                                SettingsModel(mContext).versionName
                        }
                    })
                })
            }
        }
    }

    /**
     * Runs on every resume, so the review check in checkIAR is repeated each time the fragment
     * comes back to the front.
     */
    private fun update() {
        if (!initialized)
            return
        initialList = databaseHandler.queryEstimates()
        //Add date header to List
        gr = getGroupedList(initialList)
        adaptor.updateList(gr)
        checkIAR()
    }

    override fun onResume() {
        super.onResume()
        update()
    }

    /**
     * Shows a spinner while prepareFileAsync renders the PDF, then closes it and passes the file
     * path to PdfDocumentAdapter for the print service; any exception there is caught and ignored,
     * so the user sees no message.
     */
    internal fun printAction(context: Context, invoice: Invoice) {
        CoroutineScope(Dispatchers.Main).launch {
            val dialogs = Dialogs()
            val spinnerInflater = LayoutInflater.from(context)
            val spinnerView = spinnerInflater.inflate(au.com.aldafen.sharedliberaray.R.layout.spinner_dialog, null, false)
            val alertDialog: AlertDialog = dialogs.showCustom(context, spinnerView)

            // prepareFileAsync switches to Dispatchers.IO itself, so rendering stays off the main
            // thread while this coroutine suspends on await.
            val extractionTask = GlobalScope.async {
                prepareFileAsync(context, invoice)
            }

            val file = extractionTask.await()
            alertDialog.cancel()

            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            try {
                val adapter = PdfDocumentAdapter(file.absolutePath)
                printManager.print("Document", adapter, PrintAttributes.Builder().build())

            } catch (e: Exception) {
            }

        }
    }

    /**
     * Renders the PDF like printAction, turns the file into a content URI through FileProvider and
     * sends it with an ACTION_SEND intent typed as PDF.
     */
    internal fun shareAction(context: Context, invoice: Invoice) {
        CoroutineScope(Dispatchers.Main).launch {
            val dialogs = Dialogs()
            val spinnerInflater = LayoutInflater.from(context)
            val spinnerView = spinnerInflater.inflate(au.com.aldafen.sharedliberaray.R.layout.spinner_dialog, null, false)
            val alertDialog: AlertDialog = dialogs.showCustom(context, spinnerView)

            val extractionTask = GlobalScope.async {
                prepareFileAsync(context, invoice)
            }

            val file = extractionTask.await()
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for the provider authority; the spinner closes and sharing stops
            // silently.
            val savedText = try {
                FileProvider.getUriForFile(
                    context,
                    "au.com.aldafen.invoicemaker",
                    file
                )
            } catch (e: IllegalArgumentException) {
                alertDialog.cancel()
                return@launch
            } ?: return@launch

            alertDialog.cancel()

            val intent = Intent()
                .apply {
                    action = Intent.ACTION_SEND
                    // Without this grant the receiving app cannot open the content URI.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    putExtra(Intent.EXTRA_SUBJECT, file.name)
                    putExtra(Intent.EXTRA_STREAM, savedText)
                    type = "application/pdf"
                }
            val packageManager = context.packageManager
            // The coroutine may finish after the fragment is detached, when startActivity would
            // throw; resolveActivity also skips the send when no app accepts the intent.
            if (isAdded && intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Returns the file PDFUtility writes for the invoice, computed on Dispatchers.IO.
     */
    internal suspend fun prepareFileAsync(context: Context, invoice: Invoice): File =
        withContext(Dispatchers.IO) {
            //Save invoice to Pdf file
            val pdfUt = PDFUtility(context)
            return@withContext pdfUt.createPDF(invoice)
        }

    /**
     * Send, print and delete each run their action and then dismiss; delete calls the given lambda
     * so the caller decides which row to remove.
     */
    private fun optionsAction(item: Invoice, context: Context, delete: () -> Unit) {

        val dialogBinding =
            LayoutInflater.from(context).inflate(au.com.aldafen.sharedliberaray.R.layout.options_layout, null, false)
        val duplicateBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_duplicate_Btn)
        val cancelBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_cancel_Btn)
        val sendBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_send_Btn)
        val printBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_print_Btn)
        val deleteBtn = dialogBinding.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_delete_Btn)


        // Setup your dialog with a custom View.
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogBinding)
            .setCancelable(false)
            .create()


        sendBtn.setOnClickListener {
            shareAction(dialogBinding.context, item)
            dialog.dismiss()
        }

        printBtn.setOnClickListener {
            printAction(dialogBinding.context, item)
            dialog.dismiss()
        }

        deleteBtn.setOnClickListener {
            delete()
            dialog.dismiss()
        }

        duplicateBtn.setOnClickListener {
            // A value above 5 from nextEstimateId without a subscription opens the subscription
            // screen instead; for example 6 blocks duplication for an unsubscribed user while 5
            // still allows it.
            val nextEstimateId = DatabaseHandler(dialogBinding.context).nextEstimateId()
            if (nextEstimateId > 5) {
                if (!SettingsModel(mContext).subscribed) {
                    SubscriptionActivity.start(mContext) { }
                    dialog.dismiss()
                    return@setOnClickListener
                }
            }
            // Opened with true as the second argument, while row taps and the add button pass
            // false.
            val duplicate = item.duplicate(dialogBinding.context)
            NewInvoiceActivity.start(dialogBinding.context, true, duplicate, profileItems)
            dialog.dismiss()
        }

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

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
        return inflater.inflate(R.layout.fragment_estimate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        PurchaseSharedServices.shared.checkUserSubscription(view.context)

        // When no profile lines exist and CompanyProfile is not already open, it is started and
        // its completion reloads profileItems, which row taps, duplicate and add pass to
        // NewInvoiceActivity.
        profileItems = DatabaseHandler(view.context).queryProfileItems()
        if (profileItems.isEmpty())
            if (!CompanyProfile.running) {
                CompanyProfile.start(view.context) {
                    profileItems = DatabaseHandler(view.context).queryProfileItems()
                }
            }
        mContext = view.context


        if (SettingsModel(mContext).firstTime) {
            SettingsModel(mContext).firstTime = false
        }
        initReviews()


        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        linearLayoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = linearLayoutManager
        databaseHandler = DatabaseHandler(view.context)

        initialList = databaseHandler.queryEstimates()

        //Add date header to List
        gr = getGroupedList(initialList)
        // Set only here, from the first grouped list including header rows; update and the search
        // filter leave it unchanged.
        DataTypes.listCount = gr.size
        adaptor = EstimateRecyclerAdaptor(view.context, gr)

        val swipeHelper = object : SwipeHelper(view.context, recyclerView) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder,
                underlayButtons: MutableList<UnderlayButton>
            ) {
                // Positions index gr because the adaptor is built and updated from the same list;
                // header rows get no swipe buttons.
                val pos = viewHolder.absoluteAdapterPosition
                val invoice = gr[pos]
                if (!invoice.header) {
                    underlayButtons.add(UnderlayButton(
                        view.context.getString(au.com.aldafen.sharedliberaray.R.string.delete),
                        0,
                        Color.parseColor("#FF3C30"),
                        UnderlayButtonClickListener { _ ->
                            adaptor.deleteItem(viewHolder.absoluteAdapterPosition)
                            // After the adaptor removes the row, the full list is reloaded so the
                            // next search filters current data.
                            initialList = databaseHandler.queryEstimates()
                        }
                    ))

                    underlayButtons.add(UnderlayButton(
                        view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_send),
                        0,
                        Color.parseColor("#FF9502"),
                        UnderlayButtonClickListener { _ ->
                            shareAction(view.context, gr[viewHolder.absoluteAdapterPosition])
                        }
                    ))

                    underlayButtons.add(UnderlayButton(
                        view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_print),
                        0,
                        Color.parseColor("#C7C7CB"),
                        UnderlayButtonClickListener { _ ->
                            printAction(view.context, gr[viewHolder.absoluteAdapterPosition])
                        }
                    ))

                }
            }
        }
        adaptor.setItemSelectAction {
            NewInvoiceActivity.start(view.context, false, it, profileItems)
        }

        // Removes the row at the position the adaptor reports and reloads the full list, the same
        // as the swipe delete.
        adaptor.setItemOptionsAction { invoice, pos ->

            optionsAction(invoice, view.context, {
                adaptor.deleteItem(pos)
                initialList = databaseHandler.queryEstimates()
            })
        }

        recyclerView.adapter = adaptor

        val filterView = view.findViewById<EditText>(R.id.paystubs_search_edit)
        filterView.setMaxLength(50)
        // Hides the keyboard once the search box loses focus.
        filterView.setOnFocusChangeListener { _, b -> if (!b) hideKeyboard(filterView) }
        filterView.addTextChangedListener(object : TextWatcher {
            // Matches a substring of the customer name, lowercased with Locale.ROOT, then regroups
            // so headers appear only for dates that still have matches; an empty box restores
            // every estimate. filter returns a new list, so getGroupedList sorts that copy and
            // initialList keeps its order.
            override fun afterTextChanged(s: Editable?) {
                val filteredList =
                    ArrayList(initialList.filter {
                        if (s.toString() == "") true else it.customer.lowercase(Locale.ROOT)
                            .contains(s.toString().lowercase(Locale.ROOT))
                    })
                gr = getGroupedList(filteredList)
                adaptor.setList(gr)
                adaptor.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        val add = view.findViewById<View>(R.id.add_paystub)
        add.setOnClickListener {
            // Same gate as duplicate: above 5 without a subscription opens SubscriptionActivity
            // and nothing is created.
            val nextEstimateId = DatabaseHandler(it.context).nextEstimateId()
            if (nextEstimateId > 5) {
                if (!SettingsModel(mContext).subscribed) {
                    SubscriptionActivity.start(mContext) { }
                    return@setOnClickListener
                }
            }
            // Get current date
            val date = Calendar.getInstance().time
            val invoiceDetails = ArrayList<PayStubDetail>()
            val invoiceItems = ArrayList<InvoiceItem>()
            val invoiceImages = ArrayList<InvoiceImage>()
            // A blank estimate dated now, with empty text, empty detail, item and image lists,
            // zero amounts and the tax type from settings; estimate is set to true before it is
            // opened.
            val invoice = Invoice(
                0,
                "",
                "",
                "",
                date,
                "",
                invoiceDetails,
                invoiceItems,
                invoiceImages,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                SettingsModel(it.context).taxType
            )
            invoice.estimate = true
            NewInvoiceActivity.start(it.context, false, invoice, profileItems)
        }

        // Set last so update from onResume runs only after every lateinit used above is assigned.
        initialized = true
    }

    /**
     * Sorts the given list in place, newest first, buckets invoices by exact Date and emits, for
     * each date in descending order, a header row followed by that date's invoices. For example a
     * and c on D1 and b on the earlier D2 give header D1, a, c, header D2, b. An empty list yields
     * an empty result.
     */
    private fun getGroupedList(initialList: ArrayList<Invoice>): ArrayList<Invoice> {
        val newList = ArrayList<Invoice>()
        val invoicesByDate: MutableMap<Date, ArrayList<Invoice>> = HashMap()

        // Group invoices by date
        if (initialList.size > 1)
            // This changes the caller's list, so onViewCreated and update reorder initialList
            // itself.
            initialList.sortByDescending { it.invoiceDate }
        if (initialList.isNotEmpty()) {
            val element = initialList[0]
            invoicesByDate[element.invoiceDate] = ArrayList()

            for (invoice in initialList) {
                val date = invoice.invoiceDate

                // Keys are whole Date values, so two invoices whose timestamps differ at all fall
                // under separate headers.
                if (!invoicesByDate.containsKey(date)) {
                    invoicesByDate[date] = ArrayList()
                }
                invoicesByDate[date]?.add(invoice)
            }

            // Display grouped invoices
            val sortedKeys = invoicesByDate.keys.sortedDescending()

            for (date in sortedKeys) {
                val invoicesForDate = invoicesByDate[date]

                if (invoicesForDate != null) {
                    val invoiceDetails: ArrayList<PayStubDetail> = arrayListOf()
                    val invoiceItems: ArrayList<InvoiceItem> = arrayListOf()
                    val invoiceImages: ArrayList<InvoiceImage> = arrayListOf()
                    // Placeholder Invoice carrying only the group's date; the header flag set
                    // below is what the swipe helper checks to skip it.
                    val pay = Invoice(
                        0,
                        "",
                        "",
                        "",
                        date,
                        "",
                        invoiceDetails,
                        invoiceItems,
                        invoiceImages,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        0.0,
                        1
                    )
                    newList.add(pay)
                    newList[newList.size - 1].header = true
                    newList.addAll(invoicesForDate)
                }
            }
        }
        return newList
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment EstimateFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            EstimateFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
