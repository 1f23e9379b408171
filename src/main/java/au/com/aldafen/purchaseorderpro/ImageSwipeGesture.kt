/*
 * Handles drag and left-swipe gestures on the invoice images list of NewInvoiceActivity. Dragging
 * swaps two entries in the shared newInvoice.images list and moves the matching adapter row. A
 * left swipe passes the row's position to imagesAdaptor.deleteItem without asking for
 * confirmation, and other swipe directions are ignored.
 */
package au.com.aldafen.purchaseorderpro

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.purchaseorderpro.NewInvoiceActivity.Companion.newInvoice
import au.com.aldafen.sharedliberaray.SwipeGestureDragDrop

import java.util.Collections

class ImageSwipeGesture(private val activity: NewInvoiceActivity) : SwipeGestureDragDrop(activity) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val sourcePosition = viewHolder.absoluteAdapterPosition
        val targetPosition = target.absoluteAdapterPosition
        // Rows follow the order of newInvoice.images, so the data list and the adapter are
        // swapped together.
        Collections.swap(newInvoice.images, sourcePosition, targetPosition)
        activity.imagesAdaptor.notifyItemMoved(sourcePosition, targetPosition)
        return false
    }

    
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        if (direction == ItemTouchHelper.LEFT) {
            // The position comes from the swiped view holder, and the removal itself is left to
            // deleteItem.
            activity.imagesAdaptor.deleteItem(viewHolder.absoluteAdapterPosition)
        }
    }
}
