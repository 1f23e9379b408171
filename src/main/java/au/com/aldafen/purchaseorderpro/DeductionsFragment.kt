/*
 * Shows a searchable list of saved pay stub items of one type and lets the user open, add and
 * switch between two types. onViewCreated loads the list from DatabaseHandler into the adaptor and
 * wires the row, add, search and type buttons. Every edit made through ItemDetails returns to
 * updateList, which reloads from the database, and then the signal lambda lets the owning screen
 * react. The items and filteredItems fields must be set in onViewCreated before updateList or any
 * listener runs.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import au.com.aldafen.sharedliberaray.DataTypes.PayStubSavedItem
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.RecyclerAdaptors.ItemsRecyclerAdaptor

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * The no-argument constructor is the one the fragment manager uses when it recreates a fragment,
 * and it supplies a lambda that does nothing, so after recreation the owning screen is not told
 * about edits.
 */
class DeductionsFragment(signalFragment: () -> Unit) : Fragment() {
    constructor() : this({})

    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var items: ArrayList<PayStubSavedItem>
    private lateinit var filteredItems: ArrayList<PayStubSavedItem>
    private lateinit var adaptor: ItemsRecyclerAdaptor
    /**
     * Assigned in onViewCreated and read by updateList, so updateList fails if called before the
     * view exists.
     */
    private lateinit var fContext: Context
    private var signal: () -> Unit = signalFragment
    /**
     * Passed as a string to queryItems; the two type buttons set it to 2 or 4, and new items from
     * the add button take its current value.
     */
    private var type: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * Shows the full result for the current type without reapplying search text, and resets the
     * adaptor's selections before redrawing.
     */
    fun updateList() {
        val db = DatabaseHandler(fContext)

        items = db.queryItems(type.toString())
        // Both fields share one list until the search watcher replaces filteredItems with a
        // filtered copy.
        filteredItems = items
        adaptor.setList(filteredItems)
        adaptor.initSelections()
        adaptor.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fContext = view.context
        val db = DatabaseHandler(view.context)

        items = db.queryItems(type.toString())
        filteredItems = items

        val recycler = view.findViewById<RecyclerView>(R.id.deductions_list_recycler)
        recycler.layoutManager = LinearLayoutManager(view.context)
        adaptor = ItemsRecyclerAdaptor(view.context, filteredItems)
        // When ItemDetails finishes, the list is reloaded before the owner is signalled.
        adaptor.setItemSelectAction {
            ItemDetails.start(view.context, it) {
                updateList()
                signal()
            }
        }

        recycler.adapter = adaptor

        val addNew = view.findViewById<View>(R.id.add_new_deduction)
        addNew.setOnClickListener {
            // A blank item with id 0, empty description, zero amount and the current type is the
            // starting point for a new entry.
            ItemDetails.start(it.context, PayStubSavedItem(0, "", 0.00, type)) {
                updateList()
                signal()
            }
        }

        val search = view.findViewById<EditText>(R.id.deductions_list_search_edit)
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Always filters the full items list, so deleting characters widens the match
                // again; an empty query keeps every item, and matching is a case-insensitive
                // substring test, e.g. "tax" matches "Income Tax".
                filteredItems = ArrayList(
                    items.filter {
                        s.toString() == "" || it.description.lowercase().contains(s.toString().lowercase())
                    }
                )

                adaptor.setList(filteredItems)
                adaptor.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        val fixed = view.findViewById<Button>(R.id.select_deduction_type_fixed)
        val percent = view.findViewById<Button>(R.id.select_deduction_type_percentage)

        // Highlights this button, clears the other, sets type 2 and reloads; text already in the
        // search box is not reapplied.
        fixed.setOnClickListener {
            fixed.background = view.context.getDrawable(au.com.aldafen.sharedliberaray.R.drawable.border_bottom)
            percent.background = view.context.getDrawable(R.color.transparent)
            type = 2

            items = db.queryItems(type.toString())
            filteredItems = items
            adaptor.setList(filteredItems)
            adaptor.initSelections()
            adaptor.notifyDataSetChanged()
        }

        // Same steps as the other type button, with type 4.
        percent.setOnClickListener {
            fixed.background = view.context.getDrawable(R.color.transparent)
            percent.background = view.context.getDrawable(au.com.aldafen.sharedliberaray.R.drawable.border_bottom)
            type = 4

            items = db.queryItems(type.toString())
            filteredItems = items
            adaptor.setList(filteredItems)
            adaptor.initSelections()
            adaptor.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dedutions, container, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment DeductionsFragment.
         */
        // TODO: Rename and change types and number of parameters
        @JvmStatic
        fun newInstance(param1: String, param2: String, signal: () -> Unit) =
            DeductionsFragment(signal).apply {
                // onCreate reads these two strings back into param1 and param2.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
