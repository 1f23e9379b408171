package au.com.aldafen.sharedliberaray

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Drag a row up or down; rows cannot be swiped.
 */
abstract class SwipeGestureDragDropOnly(val context: Context) :
    ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
