/*
 * Shows the stored customer contacts in a list that can be searched by name, tapped to edit,
 * swiped left to delete and extended with a new contact. Rows come from queryCustomerContacts into
 * contacts, and filtersContacts is what the adaptor shows: at first the same list object, later a
 * filtered copy made by the search box. After NewContact returns, both editing paths reload from
 * the database and give the full list back to the adaptor.
 */
package au.com.aldafen.purchaseorderpro

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.RecyclerAdaptors
import au.com.aldafen.sharedliberaray.SwipeGestureLeft

/**
 * Bundle keys written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ContactFragment : Fragment() {
    private lateinit var contacts : ArrayList<DataTypes.CustomerContact>
    private lateinit var filtersContacts : ArrayList<DataTypes.CustomerContact>
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created once in onViewCreated; the callbacks below change what it shows through setList
     * instead of building a new adaptor.
     */
    lateinit var adaptor: RecyclerAdaptors.CustomersRecyclerAdaptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_contact, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val db = DatabaseHandler(view.context)
        contacts = db.queryCustomerContacts()
        // Both names point to one list here, so the adaptor starts by showing every stored
        // contact.
        filtersContacts = contacts

        val recycler = view.findViewById<RecyclerView>(R.id.contacts_list_recycler)
        recycler.layoutManager = LinearLayoutManager(view.context)
        adaptor = RecyclerAdaptors.CustomersRecyclerAdaptor(view.context, filtersContacts)
        // A tapped row opens NewContact with that contact. The completion reloads from the
        // database so edits appear, and it resets filtersContacts to the full list.
        adaptor.itemSelectAction = {
            NewContact.start(view.context, it){
                val db = DatabaseHandler(view.context)
                contacts = db.queryCustomerContacts()
                filtersContacts = contacts
                adaptor.setList(filtersContacts)
                adaptor.notifyDataSetChanged()
            }
        }
        val callback = object: SwipeGestureLeft(view.context){
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int){
                if (direction == ItemTouchHelper.LEFT) {
                    adaptor.deleteItem(viewHolder.absoluteAdapterPosition)
                    // Reloads contacts from the database so the next search filters a fresh query.
                    contacts = db.queryCustomerContacts()
                }
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(recycler)
        recycler.adapter = adaptor

        val add = view.findViewById<View>(R.id.add_new_contact)
        add.setOnClickListener {
            // A CustomerContact with id 0 and empty strings goes to NewContact as a new entry; on
            // return the list reloads as in the tap path.
            NewContact.start(view.context, DataTypes.CustomerContact(0,"","","","","",7, "")) {
                val db = DatabaseHandler(view.context)
                contacts = db.queryCustomerContacts()
                filtersContacts = contacts
                adaptor.setList(filtersContacts)
                adaptor.notifyDataSetChanged()
            }
        }

        val search = view.findViewById<EditText>(R.id.contacts_list_search_edit)
        search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(filterText: Editable?) {
                val filter = "$filterText"
                // Always builds a new ArrayList, so after the first keystroke filtersContacts no
                // longer shares a list with contacts. Matching ignores case: filter Jo becomes jo
                // and keeps John, since john contains jo. An empty box keeps every contact.
                filtersContacts = ArrayList(contacts.filter {
                    when (filter) {
                        "" -> true
                        else -> it.contactName.lowercase().contains(filter.lowercase())
                    }
                })
                // notifyDataSetChanged follows setList so the RecyclerView rebinds every row
                // against the new list.
                adaptor.setList(filtersContacts)
                adaptor.notifyDataSetChanged()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })


    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ContactFragment().apply {
                // Fragment arguments survive recreation, which is why onCreate reads these values
                // back from the Bundle.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
