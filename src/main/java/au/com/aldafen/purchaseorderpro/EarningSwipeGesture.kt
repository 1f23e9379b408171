/*
 * Handles drag and left-swipe gestures on the invoice items list of NewInvoiceActivity, keeping
 * the shared newInvoice.items list and the activity's itemsAdaptor in step. Dragging swaps two
 * entries in newInvoice.items and moves the matching adapter row. A left swipe opens a dialog, and
 * both of its options end in reset. reset swaps in a fresh adapter over newInvoice.items and wires
 * up its callbacks again; NewSwipeResetFunction also calls it.
 */
package au.com.aldafen.purchaseorderpro

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.purchaseorderpro.NewInvoiceActivity.Companion.newInvoice
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.RecyclerAdaptors
import au.com.aldafen.sharedliberaray.SwipeGestureDragDrop

import java.util.Collections

class EarningSwipeGesture(val activity: NewInvoiceActivity, private val invoiceItems: RecyclerView) : SwipeGestureDragDrop(activity) {

    override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder,
    ): Boolean {
        val sourcePosition = viewHolder.absoluteAdapterPosition
        val targetPosition = target.absoluteAdapterPosition
        // The data list is swapped as well as the adapter row, so the stored order matches what is
        // on screen.
        Collections.swap(newInvoice.items, sourcePosition, targetPosition)
        activity.itemsAdaptor.notifyItemMoved(sourcePosition, targetPosition)
        return false
    }


     /**
      * Any adapter created earlier is dropped, so every callback below has to be set again on each
      * call.
      */
     fun reset() {
        // Attach an empty adapter first so the list is rebuilt from scratch
        activity.itemsAdaptor = RecyclerAdaptors.InvoiceItemRecyclerAdaptor(activity, ArrayList())
        invoiceItems.adapter = activity.itemsAdaptor
        activity.itemsAdaptor.notifyDataSetChanged()
        // The second adapter is built over newInvoice.items itself.
        activity.itemsAdaptor = RecyclerAdaptors.InvoiceItemRecyclerAdaptor(activity, newInvoice.items)
        invoiceItems.adapter = activity.itemsAdaptor
        activity.itemsAdaptor.setList(newInvoice.items)
        // Tapping a row opens NewInvoiceItemActivity for that item; its callback writes the item
        // back into the same slot, calls updateValues and redraws the list.
        activity.itemsAdaptor.setSelectItem { anInvoiceItem: DataTypes.InvoiceItem, index: Int ->
            NewInvoiceItemActivity.start(activity, anInvoiceItem) {
                newInvoice.items[index] = anInvoiceItem
                activity.updateValues()
                activity.itemsAdaptor.notifyDataSetChanged()
            }
        }
        // Edits made inside the adapter reach the activity through these two callbacks.
        activity.itemsAdaptor.setUpdateParent { activity.updateValues() }
        activity.itemsAdaptor.setSetChanged { activity.setChanged() }
        activity.itemsAdaptor.notifyDataSetChanged()
    }

    /**
     * Only left swipes are handled; other directions do nothing here.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (direction == ItemTouchHelper.LEFT) {
            Dialogs().showOptionsBtn(
                    activity,
                    activity.getString(R.string.app_name), activity.getString(au.com.aldafen.sharedliberaray.R.string.alert_remove),
                    { reset() },
                    {
                        // The position is read from the view holder only when the option runs.
                        newInvoice.items.removeAt(viewHolder.absoluteAdapterPosition)
                        activity.itemsAdaptor.setList(newInvoice.items)
                        reset()
                        activity.updateValues()
                    })
        }
    }
}
