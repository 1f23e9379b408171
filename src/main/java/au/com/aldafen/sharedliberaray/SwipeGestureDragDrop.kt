package au.com.aldafen.sharedliberaray

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Drag a row up or down, or swipe it to the left; the subclass decides what each does.
 */
abstract class SwipeGestureDragDrop(val context: Context) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT)
