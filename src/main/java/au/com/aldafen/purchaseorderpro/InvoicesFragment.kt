/*
 * Shows invoices as one list grouped under date header rows, filtered by customer as the user
 * types, with swipe buttons and an options dialog to delete, send, print or duplicate an invoice.
 * onViewCreated reads the invoices, groups them with getGroupedList and hands the result to the
 * adaptor, then sets the initialized flag. update, called from onResume and from the pager,
 * repeats the read and grouping only once that flag is set. Send and print share one path: a
 * spinner dialog is shown on the main thread, the PDF is built on the IO dispatcher, and the file
 * then goes to a share intent or the print service.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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

import androidx.appcompat.app.AlertDialog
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
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The callback is stored in signal. The no-argument constructor exists because Android recreates
 * fragments through it, and a recreated instance gets an empty callback.
 */
class InvoicesFragment(updateAll: () -> Unit) : Fragment() {
    constructor() : this({})

    private val signal: () -> Unit = updateAll
    private lateinit var databaseHandler: DatabaseHandler
    /**
     * initialList is the unfiltered, ungrouped source for searches. groupedList is what the
     * adaptor shows, headers included, so adaptor positions index into it.
     */
    private var initialList = ArrayList<Invoice>()
    private var groupedList = ArrayList<Invoice>()
    private lateinit var adaptor: InvoicesRecyclerAdaptor
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var mContext: Context
    private lateinit var profileItems: ArrayList<CompanyProfileLine>

    /**
     * Set at the end of onViewCreated. update returns early until then, because databaseHandler
     * and adaptor are not yet assigned.
     */
    var initialized = false
    lateinit var manager: ReviewManager
    var reviewInfo: ReviewInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_invoices, container, false)
    }

    /**
     * Re-reads all invoices and regroups them. Search text is not applied here, so after a refresh
     * the list shows every invoice.
     */
    fun update() {
        if (!initialized) return
        initialList = databaseHandler.queryInvoice()
        groupedList = getGroupedList(initialList)
        adaptor.updateList(groupedList)
    }

    override fun onResume() {
        super.onResume()
        update()
    }

    /**
     * Runs on the main dispatcher so the spinner can be shown, then awaits the PDF built on IO,
     * closes the spinner and passes the file path to the print service. An exception from print is
     * caught, and the job ends without a message.
     */
    private fun printAction(context: Context, invoice: Invoice) {
        CoroutineScope(Dispatchers.Main).launch {
            val progress = Dialogs().showCustom(
                context,
                LayoutInflater.from(context).inflate(
                    au.com.aldafen.sharedliberaray.R.layout.spinner_dialog,
                    null,
                    false
                )
            )
            val deferredFile: Deferred<File> = GlobalScope.async {
                prepareFileAsync(context, invoice)
            }
            val file = deferredFile.await()
            progress.cancel()
            //  Print final document
            val printManager =
                context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            try {
                printManager.print(
                    "Document",
                    PdfDocumentAdapter(file.absolutePath),
                    PrintAttributes.Builder().build()
                )
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Builds the PDF the same way as printAction, turns it into a content URI through the
     * FileProvider authority given here, and offers it to other apps with ACTION_SEND.
     */
    private fun shareAction(context: Context, invoice: Invoice) {
        CoroutineScope(Dispatchers.Main).launch {
            val progress = Dialogs().showCustom(
                context,
                LayoutInflater.from(context).inflate(
                    au.com.aldafen.sharedliberaray.R.layout.spinner_dialog,
                    null,
                    false
                )
            )

            val deferredFile: Deferred<File> = GlobalScope.async {
                prepareFileAsync(context, invoice)
            }
            val file = deferredFile.await()
            // getUriForFile throws IllegalArgumentException when the file lies outside the
            // provider's configured paths. In that case the spinner is closed and nothing is
            // shared.
            val uri: Uri? = try {
                FileProvider.getUriForFile(context, "au.com.aldafen.invoicemaker", file)
            } catch (e: IllegalArgumentException) {
                progress.cancel()
                return@launch
            }
            uri?.let {
                progress.cancel()
                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                // Provide read access
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.putExtra(Intent.EXTRA_SUBJECT, file.name)
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.type = "application/pdf"
                val packageManager: PackageManager = context.packageManager
                // startActivity on a fragment needs the fragment to be attached, and
                // resolveActivity returns null when no app can receive a PDF, so both are checked
                // first.
                if (isAdded && intent.resolveActivity(packageManager) != null) {
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Switches to the IO dispatcher so PDF creation does not block the main thread; the caller
     * resumes with the finished file.
     */
    private suspend fun prepareFileAsync(context: Context, invoice: Invoice): File {
        return withContext(Dispatchers.IO) {
            //  Create PDF contents
            PDFUtility(context).createPDF(invoice)
        }
    }

    /**
     * Shows a dialog with Send, Print, Delete, Duplicate and Cancel buttons for one invoice. The
     * dialog is not cancelable, so only those buttons close it, and each one dismisses it after
     * its action. The caller supplies delete to remove the row.
     */
    private fun optionsAction(item: Invoice, context: Context, delete: () -> Unit) {
        val view = LayoutInflater.from(context).inflate(
            au.com.aldafen.sharedliberaray.R.layout.options_layout,
            null,
            false
        )
        val duplicateBtn =
            view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_duplicate_Btn)
        val cancelBtn =
            view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_cancel_Btn)
        val sendBtn =
            view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_send_Btn)
        val printBtn =
            view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_print_Btn)
        val deleteBtn =
            view.findViewById<Button>(au.com.aldafen.sharedliberaray.R.id.options_dialog_delete_Btn)

        val dialog: AlertDialog =
            MaterialAlertDialogBuilder(context).setView(view).setCancelable(false)
                .create()
        sendBtn.setOnClickListener {
            shareAction(view.context, item)
            dialog.dismiss()
        }
        printBtn.setOnClickListener {
            printAction(view.context, item)
            dialog.dismiss()
        }
        deleteBtn.setOnClickListener {
            delete()
            dialog.dismiss()
        }
        // Duplicating is blocked when savedCount is above 4 and the user is not subscribed. With
        // savedCount 5 and no subscription, the subscription screen opens instead. With savedCount
        // 4, the copy opens in the new-invoice screen.
        duplicateBtn.setOnClickListener {
            if (SettingsModel(mContext).savedCount > 4) {
                if (!SettingsModel(mContext).subscribed) {
                    SubscriptionActivity.start(mContext) { }
                    dialog.dismiss()
                    return@setOnClickListener
                }
            }
            NewInvoiceActivity.start(view.context, true, item.duplicate(view.context), profileItems)
            dialog.dismiss()
        }
        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When no company profile lines exist and the profile screen is not already showing, that
        // screen is opened so the user can fill them in.
        profileItems = DatabaseHandler(view.context).queryProfileItems()
        if (profileItems.isEmpty() && !CompanyProfile.running) {
            CompanyProfile.start(view.context) { }
        }
        mContext = view.context
        if (SettingsModel(mContext).firstTime) {
            SettingsModel(mContext).firstTime = false
        }
        //  Get recycler view reference
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        //  Set layout manager
        linearLayoutManager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = linearLayoutManager
        //  Setup data base handler
        databaseHandler = DatabaseHandler(view.context)
        initialList = databaseHandler.queryInvoice()

        groupedList = getGroupedList(initialList)

        // listCount counts header rows as well as invoices.
        DataTypes.listCount = groupedList.size
        //  Create adaptor
        adaptor = InvoicesRecyclerAdaptor(view.context, groupedList)
        // This swipe helper attaches to the recycler. It is not stored and stays in use through
        // the recycler it was given.
        object : SwipeHelper(view.context, recyclerView) {
            override fun instantiateUnderlayButton(
                viewHolder: RecyclerView.ViewHolder,
                underlayButtons: MutableList<UnderlayButton>
            ) {
                // Header rows get no buttons. Invoice rows get Delete, Send and Print, and the
                // Send and Print actions look the row up again at click time through the holder's
                // current position.
                val position = viewHolder.absoluteAdapterPosition
                val item = groupedList[position]
                if (!item.header) {
                    underlayButtons.add(
                        UnderlayButton(
                            view.context.getString(au.com.aldafen.sharedliberaray.R.string.delete),
                            0,
                            Color.parseColor("#FF3C30")
                        ) {
                            // After the adaptor deletes the row, initialList is re-read so later
                            // searches no longer include that invoice.
                            adaptor.deleteItem(viewHolder.absoluteAdapterPosition)
                            initialList = databaseHandler.queryInvoice()
                        })
                    underlayButtons.add(
                        UnderlayButton(
                            view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_send),
                            0,
                            Color.parseColor("#FF9502")
                        ) {
                            shareAction(
                                view.context,
                                groupedList[viewHolder.absoluteAdapterPosition]
                            )
                        })
                    underlayButtons.add(
                        UnderlayButton(
                            view.context.getString(au.com.aldafen.sharedliberaray.R.string.ns_print),
                            0,
                            Color.parseColor("#C7C7CB")
                        ) {
                            printAction(
                                view.context,
                                groupedList[viewHolder.absoluteAdapterPosition]
                            )
                        })
                }
            }

        }

        adaptor.setItemSelectAction {
            NewInvoiceActivity.start(view.context, false, it, profileItems)
        }
        // The options delete callback removes the invoice from initialList and removes the row at
        // index from the adaptor.
        adaptor.setItemOptionsAction { item, index ->
            optionsAction(item, view.context) {
                initialList.remove(item)
                adaptor.deleteItem(index.toInt())
            }
        }

        //  Assign to recycle view
        recyclerView.adapter = adaptor
        //  get search box reference
        val search: EditText = view.findViewById(R.id.paystubs_search_edit)!!
        //  Set maximum number of characters
        search.setMaxLength(50)
        //  Enable auto hide keyboard
        search.setOnFocusChangeListener { view, b ->
            if (!b) hideKeyboard(search)
        }
        search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Filters initialList on customer name, with both sides lowercased using Locale.ROOT
            // and empty text keeping everything. The matches are then regrouped, so headers appear
            // only for dates that still have invoices.
            override fun afterTextChanged(s: Editable?) {
                //  Execute search
                val tempList = initialList.filter {
                    if (s.toString() == "") true else it.customer.lowercase(Locale.ROOT)
                        .contains(
                            s.toString().lowercase(
                                Locale.ROOT
                            )
                        )
                }
                groupedList = getGroupedList(ArrayList(tempList))
                adaptor.setList(groupedList)
                adaptor.notifyDataSetChanged()
            }
        })
        // Set last, so update never runs against a half-built view.
        initialized = true
    }

    /**
     * Groups invoices by exact invoiceDate value and returns a flat list in which each date's
     * header row comes before that date's invoices. For example, invoices A and B on date D1 and C
     * on D2 give [header D1, A, B, header D2, C]. Groups follow HashMap key order rather than
     * input order. Empty input returns an empty list.
     */
    private fun getGroupedList(initialList: ArrayList<Invoice>) :ArrayList<Invoice>{
        val groupedList = ArrayList<Invoice>()
        val groupedTasks = HashMap<Date, ArrayList<Invoice>>()
        if (initialList.isNotEmpty()) {
            val firstScriptRun = initialList[0].invoiceDate
            // The first date is pre-seeded with an empty list, and the loop then adds the first
            // invoice to it through the else branch.
            groupedTasks[firstScriptRun] = ArrayList()

            // Group tasks by date
            for (task in initialList) {
                val taskDate = task.invoiceDate
                if (!groupedTasks.containsKey(taskDate)) {
                    groupedTasks[taskDate] = ArrayList()
                    groupedTasks[taskDate]!!.add(task)
                } else {
                    groupedTasks[taskDate]!!.add(task)
                }
            }

            // Iterate through grouped tasks and add them to the list
            for (date in groupedTasks.keys) {
                groupedTasks[date]?.let {
                    // A header row is a placeholder Invoice holding only the date, with empty
                    // lists and zero amounts, and flagged by header = true.
                    groupedList.add(
                        Invoice(
                            0, "", "", "", date, "",
                            ArrayList<DataTypes.PayStubDetail>(),
                            ArrayList<DataTypes.InvoiceItem>(),
                            ArrayList<DataTypes.InvoiceImage>(),
                            0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1
                        )
                    ) // Use a special object for header
                    groupedList[groupedList.size - 1].header = true
                    groupedList.addAll(it)
                }
            }
        }
        return groupedList
    }


    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String, updateAll: () -> Unit) =
            InvoicesFragment(updateAll).apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }
}
