/*
 * Shows the saved invoice items from DatabaseHandler in a searchable RecyclerView, and opens
 * InvoiceItemDetailActivity for a tapped item or for a new blank one. onViewCreated loads the
 * items, builds the adaptor and wires the tap, add and search listeners, so updateList and the
 * search watcher can only work after it has set fContext and adaptor. Both detail callbacks reload
 * the list from the database and then call signal, which lets the owner refresh its other pages.
 * Searching never queries the database; it narrows the in-memory items list.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceSavedItem
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.RecyclerAdaptors.InvoiceItemsRecyclerAdaptor
import java.util.Locale

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * signal is invoked after each detail-screen callback; the no-argument constructor, which the
 * fragment framework can use when recreating the fragment, makes it a no-op.
 */
class ItemsFragment (private val signal: () -> Unit) : Fragment() {
    constructor() : this({})

    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var fContext: Context
    /**
     * items holds everything loaded from the database, while filteredItems is what the adaptor
     * shows; it starts as the very same list object as items until a search replaces it with a
     * filtered copy.
     */
    private lateinit var items: ArrayList<InvoiceSavedItem>
    private lateinit var filteredItems: ArrayList<InvoiceSavedItem>
    private lateinit var adaptor: InvoiceItemsRecyclerAdaptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }

    }

    /**
     * Re-queries the database and hands the full list back to the adaptor, so it must only be
     * called once onViewCreated has set fContext and adaptor, otherwise the lateinit access
     * throws.
     */
    fun updateList(){
        items = DatabaseHandler(fContext).queryInvoiceSavedItems()
        filteredItems = items
        adaptor.list = filteredItems
        adaptor.initSelections()
        adaptor.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Kept so updateList, which has no view parameter, can build its own DatabaseHandler.
        fContext = view.context
        items = DatabaseHandler(view.context).queryInvoiceSavedItems()
        filteredItems = items
        val recycler = view.findViewById<RecyclerView>(R.id.items_list_recycler)
        recycler.layoutManager = LinearLayoutManager(view.context)
        adaptor = InvoiceItemsRecyclerAdaptor(context = view.context, list = filteredItems)
        // Tapping a row opens the detail screen for that item, and the trailing lambda reloads
        // this list and calls signal so the pager's other page updates too.
        adaptor.setItemSelectAction { item ->
            InvoiceItemDetailActivity.start(view.context, item) {
                val db = DatabaseHandler(view.context)
                updateList()
                signal()
            }
        }
        recycler.adapter = adaptor
        val addNewButton = view.findViewById<View>(R.id.add_new_item)
        addNewButton.setOnClickListener{
            // The add button opens the same detail screen with a fresh InvoiceSavedItem built from
            // zero, empty strings, 0.0 and true, and refreshes the same way.
            InvoiceItemDetailActivity.start(it.context, InvoiceSavedItem(0,"", "", "", 0.0, true)){
                val db = DatabaseHandler(it.context)
                updateList()
                signal()
            }
        }
        view.findViewById<EditText>(R.id.items_list_search_edit).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(filterText: Editable?) {
                // Keeps items whose description contains the search text, compared after
                // Locale.ROOT lowercasing; for example typing Bolt keeps a description Hex bolt
                // 10mm because bolt is found in hex bolt 10mm, and an empty field keeps every
                // item.
                filteredItems = ArrayList(items.filter {
                    return@filter (if (filterText.toString() == "") true else it.description.lowercase(Locale.ROOT).contains(filterText.toString().lowercase(Locale.ROOT)))
                })
                // Only the adaptor's list is swapped here and items is untouched, so each new
                // search filters the full set again rather than the previous result.
                adaptor.list = filteredItems
                adaptor.notifyDataSetChanged()
            }

        })

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_items, container, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ItemsFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String, signal: () -> Unit) =
            ItemsFragment(signal).apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
