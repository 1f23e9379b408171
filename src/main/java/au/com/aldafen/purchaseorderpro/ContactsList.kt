/*
 * Lists the stored customer contacts on a full screen with name search, swipe-left delete, a back
 * button and an add button. The static state set by start, just before launch, picks one of two
 * modes. In return mode a tapped contact goes to the stored completion and the screen closes;
 * otherwise the tap opens NewContact for editing. contacts holds the database query, and
 * filtersContacts is either that same object or a filtered copy, so delete keeps the two in step.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.RecyclerAdaptors
import au.com.aldafen.sharedliberaray.SwipeGestureLeft

class ContactsList : AppCompatActivity() {

    private lateinit var contacts : ArrayList<DataTypes.CustomerContact>
    private lateinit var filtersContacts : ArrayList<DataTypes.CustomerContact>
    lateinit var adaptor : RecyclerAdaptors.CustomersRecyclerAdaptor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contacts_list)
        this.supportActionBar?.hide()
        this.window.statusBarColor = ContextCompat.getColor(this, R.color.white)
        initViews()
    }

    private fun initViews() {
        val db = DatabaseHandler(this)
        contacts = db.queryCustomerContacts()
        filtersContacts = contacts

        val recycler = this.findViewById<RecyclerView>(R.id.contacts_list)
        recycler.layoutManager = LinearLayoutManager(this)
        adaptor = RecyclerAdaptors.CustomersRecyclerAdaptor(this, filtersContacts)
        // shouldReturn is read from the companion at tap time, so the mode is whatever the latest
        // start call set.
        adaptor.itemSelectAction = {
            if (shouldReturn){
                // completion is a lateinit companion field, and reading it before any start call
                // would throw.
                if (hasCompletion()) completion(it)
                this.finish()
            } else {
                NewContact.start(this, it){
                    val db = DatabaseHandler(this)
                    contacts = db.queryCustomerContacts()
                    filtersContacts = contacts
                    adaptor.setList(filtersContacts)
                    adaptor.notifyDataSetChanged()
                }
            }
        }
        val callback = object: SwipeGestureLeft(this){
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int){
                if (direction == ItemTouchHelper.LEFT) {
                    // The item is fetched before deleteItem, while it can still be found at its
                    // old position.
                    val position = viewHolder.absoluteAdapterPosition
                    val item = filtersContacts[position]
                    adaptor.deleteItem(position)
                    // When a search has made filtersContacts a separate copy, the same object is
                    // removed from contacts by identity (===), so a later search doesn't show the
                    // swiped row again. When both names point to one list, this step is skipped.
                    if (filtersContacts !== contacts) contacts.removeAll { it === item }
                }
            }
        }
        ItemTouchHelper(callback).attachToRecyclerView(recycler)
        recycler.adapter = adaptor

        val back = this.findViewById<ImageButton>(R.id.contact_back_btn)
        back.setOnClickListener {
            this.finish()
        }


        val add = this.findViewById<View>(R.id.add_Contact)
        add.setOnClickListener {
            // A new entry starts from id 0 and empty strings; the completion reloads and shows the
            // full list.
            NewContact.start(this,DataTypes.CustomerContact(0,"","","","","",7, "")){
                val db = DatabaseHandler(this)
                contacts = db.queryCustomerContacts()
                filtersContacts = contacts
                adaptor.setList(filtersContacts)
                adaptor.notifyDataSetChanged()
            }
        }

        val search = this.findViewById<EditText>(R.id.contacts_search_edit)
        search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(filterText: Editable?) {
                val filter = "$filterText"
                // A new ArrayList each time, matched without case: filter AN becomes an and keeps
                // Joanne, and an empty box keeps every contact.
                filtersContacts = ArrayList(contacts.filter {
                    when (filter) {
                        "" -> true
                        else -> it.contactName.lowercase().contains(filter.lowercase())
                    }
                })
                adaptor.setList(filtersContacts)
                adaptor.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    companion object{
        /**
         * Companion fields outlive any one activity instance, so they carry the mode and callback
         * from start into the new screen and stay until the next start overwrites them.
         */
        private var shouldReturn = false
        /**
         * Set by start(); a tap in return mode reports through it only when it is set.
         */
        private lateinit var completion : (DataTypes.CustomerContact) -> Unit

        private fun hasCompletion() = ::completion.isInitialized

        /**
         * Stores the callback and mode before startActivity because the Intent carries no extras,
         * and the new screen reads both from the companion.
         */
        fun start(context: Context, shouldReturn: Boolean, initCompletion : (DataTypes.CustomerContact) -> Unit){
            completion = initCompletion
            this.shouldReturn = shouldReturn
            context.startActivity(Intent(context, ContactsList::class.java))
        }
    }
}
