/*
 * Handles dragging and swiping for the detail rows of the invoice being edited. It works directly
 * on the shared NewInvoiceActivity.newInvoice.details list. A drag swaps two entries in that list
 * and then tells the activity's adaptor. A left swipe asks for confirmation. Cancelling calls
 * reset, so the activity redraws its details and the swiped row comes back. Confirming removes the
 * row and redraws the same way.
 */
package au.com.aldafen.purchaseorderpro

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.RecyclerAdaptors
import au.com.aldafen.sharedliberaray.SwipeGestureDragDrop
import java.util.Collections

class InvoiceSwipeGesture(private val activity: NewInvoiceActivity) : SwipeGestureDragDrop(activity) {

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val from = viewHolder.absoluteAdapterPosition
        val to = target.absoluteAdapterPosition

        // The list is swapped before notifyItemMoved, so the adaptor never draws an order the data
        // does not hold.
        Collections.swap(NewInvoiceActivity.newInvoice.details, from, to)

        activity.adaptor.notifyItemMoved(from, to)

        return false
    }

    // Rows that are not editable cannot be swiped away
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The RecyclerView's adaptor must be a PayStubDetailsRecyclerAdaptor, and the row is read
        // at the holder's current position.
        return if ((recyclerView.adapter as RecyclerAdaptors.PayStubDetailsRecyclerAdaptor).list[viewHolder.absoluteAdapterPosition].isEditable) {
            super.getSwipeDirs(recyclerView, viewHolder)
        } else {
            ItemTouchHelper.ACTION_STATE_IDLE
        }
    }

    fun reset() {
        activity.resetDetails()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        when (direction) {
            ItemTouchHelper.LEFT -> {
                val appName = activity.applicationInfo.loadLabel(activity.packageManager).toString()
                val dialog = Dialogs()
                dialog.showOptionsBtn(
                    activity,
                    appName,
                    activity.getString(au.com.aldafen.sharedliberaray.R.string.alert_remove),
                    { reset() }
                ) {
                    val position = viewHolder.absoluteAdapterPosition
                    NewInvoiceActivity.newInvoice.details.removeAt(position)
                    activity.resetDetails()
                }
            }
        }
    }
}
