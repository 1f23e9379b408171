/*
 * Lists the saved invoice items read from the database and lets the user search them by
 * description, swipe a row to delete it, tap a row to edit it, or add a blank one. onViewCreated
 * loads the list, builds the adaptor and wires all the listeners. updateList runs as the return
 * callback of the detail screen: it reads the database again and resets the adaptor to the full
 * list. The search filter and the delete button both read the shared items field, so that field
 * must hold the latest database contents.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.graphics.Color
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
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.RecyclerAdaptors
import au.com.aldafen.sharedliberaray.SwipeHelper
import java.util.ArrayList
import java.util.Locale

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [InvoiceItemFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class InvoiceItemFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created in onViewCreated. updateList and the listeners use it, so none of them may run
     * before the view exists.
     */
    lateinit var adaptor : RecyclerAdaptors.InvoiceItemsRecyclerAdaptor

    private lateinit var fContext : Context
    /**
     * items holds every saved item from the database, and filteredItems is what the adaptor shows.
     * Right after a load, both name the same list object.
     */
    private lateinit var items: ArrayList<DataTypes.InvoiceSavedItem>
    private lateinit var filteredItems: ArrayList<DataTypes.InvoiceSavedItem>

    /**
     * Reloads through a new DatabaseHandler and shows all items again, whatever text is in the
     * search box. Needs fContext and adaptor, which are set in onViewCreated.
     */
    fun updateList() {
        items = DatabaseHandler(fContext).queryInvoiceSavedItems()
        filteredItems = items
        adaptor.setList(filteredItems)
        adaptor.initSelections()
        adaptor.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Reads the two strings that newInstance put in the arguments bundle. With no
            // arguments, both stay null.
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fContext = view.context
        val context = view.context
        items = DatabaseHandler(context).queryInvoiceSavedItems()
        filteredItems = items
        view.findViewById<RecyclerView>(R.id.items_list_recycler).run {
            layoutManager = LinearLayoutManager(view.context)
            val context1 = view.context

            adaptor = RecyclerAdaptors.InvoiceItemsRecyclerAdaptor(context1, filteredItems)

            // Tapping a row opens the detail screen for that item, and the list is reloaded when
            // it returns.
            adaptor.setItemSelectAction { item ->

                InvoiceItemDetailActivity.start(view.context, item) {
                    updateList()
                }
            }

            // Swipe-to-delete; the helper attaches itself to this RecyclerView
            // The object is never stored; it stays in use only through the RecyclerView passed to
            // its constructor.
            object : SwipeHelper(view.context, this) {
                override fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>) {
                    val deleteButton = UnderlayButton(
                        view.context.getString(au.com.aldafen.sharedliberaray.R.string.delete),
                        0,
                        Color.parseColor("#FF3C30")
                    ){
                        // Removes the row at the holder's current position through the adaptor,
                        // then re-reads items so later searches filter the current contents.
                        adaptor.deleteItem(viewHolder.absoluteAdapterPosition)
                        items = DatabaseHandler(fContext).queryInvoiceSavedItems()
                    }
                    underlayButtons.add(deleteButton)
                }
            }

            adapter = adaptor
        }

        // Opens the detail screen with a blank item whose id is 0, and reloads the list when it
        // returns.
        view.findViewById<View>(R.id.add_new_item).setOnClickListener { view1 ->
            InvoiceItemDetailActivity.start(
                view1.context,
                DataTypes.InvoiceSavedItem(0, "", "", "", 0.0, true)
            ){
                updateList()
            }
        }

            view.findViewById<EditText>(R.id.items_list_search_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(filterText: Editable?) {
                // Builds a new list on each change. Empty text keeps every item; otherwise only
                // items whose description contains the text are kept, with both sides lowercased
                // using Locale.ROOT. So typing "BOLT" matches "Steel bolt".
                filteredItems = ArrayList(items.filter { item ->
                    when {filterText.toString() == "" -> true
                        else -> {
                            item.description.lowercase(Locale.ROOT).contains(filterText.toString().lowercase(Locale.ROOT))
                        }
                    }
                })
                adaptor.setList(filteredItems)
                adaptor.notifyDataSetChanged()
            }

        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invoice_item, container, false)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment InvoiceItemFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            InvoiceItemFragment().apply {
                // These keys match the ones read back in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
