/*
 * Gives the subclass only leftward swipes, because drag flags of 0 switch dragging off.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe a row to the left; the subclass decides what the swipe does.
 */
abstract class SwipeGestureLeft(val context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    /**
     * onMove is abstract in SimpleCallback, so it must be given; returning false refuses any move.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false
}
