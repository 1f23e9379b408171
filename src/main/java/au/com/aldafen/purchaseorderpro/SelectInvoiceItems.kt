/*
 * Shows the saved invoice items from the database in a searchable, multi-select list and returns
 * the checked ones to the callback given to start. start keeps the callback in the companion and
 * then launches the activity. The done button collects the items whose positions are marked in the
 * adaptor's selections, calls the callback and finishes. A search, a return from the detail
 * screen, or a new item replaces the adaptor's list, and a left swipe removes a row.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceSavedItem
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.RecyclerAdaptors.InvoiceItemsRecyclerAdaptor
import au.com.aldafen.sharedliberaray.SwipeGestureLeft

class SelectInvoiceItems: AppCompatActivity()
{
    companion object
    {
        // Held in the companion so it outlives the hop through startActivity; each call to start
        // replaces it, so only the latest caller gets the result.
        private lateinit var completion: (selectedItems: ArrayList<InvoiceSavedItem>) -> Unit

        // Guards the done button against a launch that did not go through start, where reading the
        // unset lateinit would throw.
        private fun hasCompletion() = ::completion.isInitialized
        
        fun start(context: Context, initCompletion: (selectedItems: ArrayList<InvoiceSavedItem>) -> Unit)
        {
            SelectInvoiceItems.completion = initCompletion
            context.startActivity(Intent(context, SelectInvoiceItems::class.java))
        }
    }
    
    private lateinit var items: ArrayList<InvoiceSavedItem>
    private lateinit var filteredItems: ArrayList<InvoiceSavedItem>
    private lateinit var adaptor: InvoiceItemsRecyclerAdaptor
    
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_item)
        supportActionBar?.hide()
        val context = this
        window.statusBarColor = ContextCompat.getColor(context, R.color.gray_background)
        
        items = DatabaseHandler(context).queryInvoiceSavedItems()
        // Both names point at the same list until a search makes a filtered copy; the swipe
        // handler tells the two cases apart by identity.
        filteredItems = items
        
        findViewById<ImageButton>(R.id.select_item_back_btn).setOnClickListener {
            finish()
        }
        
        findViewById<Button>(R.id.select_item_done_btn).setOnClickListener {
            val selections = ArrayList<InvoiceSavedItem>()
            // Rows and flags are paired by position: with three rows shown and selections true,
            // false, true, the result holds the first and third items.
            for ((i, item) in adaptor.list.withIndex()) if (adaptor.selections[i]) selections.add(item)
            if (hasCompletion()) completion(selections)
            finish()
        }
        
        val itemsList = findViewById<RecyclerView>(R.id.select_items_list_recycler)
        itemsList.layoutManager = LinearLayoutManager(context)
        adaptor = InvoiceItemsRecyclerAdaptor(context, filteredItems)
        adaptor.setMultiSelect(true)
        adaptor.setItemSelectAction { item ->
            InvoiceItemDetailActivity.start(this, item) {
                items = DatabaseHandler(this).queryInvoiceSavedItems()
                filteredItems = items
                // Selections stay tied to positions in the reloaded list; they are reset when that
                // list is longer than the filtered one they were made in.
                adaptor.setList(filteredItems)
                if (adaptor.selections.size != filteredItems.size) adaptor.initSelections()
                adaptor.notifyDataSetChanged()
            }
        }
        
        val itemTouchHelperCallback = object : SwipeGestureLeft(this) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                if (direction == ItemTouchHelper.LEFT) {
                    val position = viewHolder.absoluteAdapterPosition
                    // When the adaptor shows a filtered copy, the swiped item is also removed from
                    // items so a later search does not bring it back; when both are the same list
                    // this step is skipped.
                    if (adaptor.list !== items) items.remove(adaptor.list[position])
                    adaptor.deleteItem(position)
                }
            }
        }
        ItemTouchHelper(itemTouchHelperCallback).attachToRecyclerView(itemsList)
        itemsList.adapter = adaptor
        
        findViewById<View>(R.id.select_add_new_item).setOnClickListener { view ->
            InvoiceItemDetailActivity.start(view.context, InvoiceSavedItem(0, "", "", "", 0.0, true)) {
                items = DatabaseHandler(view.context).queryInvoiceSavedItems()
                filteredItems = items
                adaptor.setList(filteredItems)
                adaptor.initSelections()
                adaptor.notifyDataSetChanged()
            }
        }
        
        findViewById<EditText>(R.id.select_items_list_search_edit).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(filterText: Editable?) {
                // This is a case-insensitive substring match on the description, so typing "bolt"
                // keeps "Steel Bolts", and empty text keeps everything. A new ArrayList is made
                // even then, so after any edit filteredItems is a separate list from items. Each
                // keystroke resets the selections.
                filteredItems = ArrayList(items.filter{
                    if (filterText.toString() == "") true
                    else it.description.lowercase().contains(filterText.toString().lowercase())
                })
                adaptor.setList(filteredItems)
                adaptor.initSelections()
                adaptor.notifyDataSetChanged()
            }
        })
    }
}
