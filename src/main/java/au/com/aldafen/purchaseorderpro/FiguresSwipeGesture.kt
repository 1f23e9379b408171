/*
 * Lets the figures list of NewInvoiceActivity be reordered by dragging only. Each move swaps two
 * entries of the shared newInvoice.figures list, moves the adapter row and then calls
 * updateFiguresOrder.
 */
package au.com.aldafen.purchaseorderpro

import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.purchaseorderpro.NewInvoiceActivity.Companion.newInvoice
import au.com.aldafen.sharedliberaray.SwipeGestureDragDropOnly

import java.util.Collections

class FiguresSwipeGesture(private val activity: NewInvoiceActivity) : SwipeGestureDragDropOnly(activity) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ): Boolean {
        val sourcePosition = viewHolder.absoluteAdapterPosition
        val targetPosition = target.absoluteAdapterPosition
        Collections.swap(newInvoice.figures, sourcePosition, targetPosition)
        activity.figuresAdaptor.notifyItemMoved(sourcePosition, targetPosition)
        // Runs after both the data swap and the adapter move, so it sees the new order.
        activity.updateFiguresOrder()
        return false
    }

    private fun reset() {
        activity.figuresAdaptor.notifyDataSetChanged()
    }

    /**
     * A swipe here changes neither the data nor the adapter.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }
}
