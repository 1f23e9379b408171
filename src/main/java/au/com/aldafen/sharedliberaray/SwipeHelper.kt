/*
 * getSwipeDirs builds each row's buttons and stores them by adapter position. onChildDraw clamps
 * the leftward slide to the buttons' total width and paints them behind the row, and onSwiped
 * records which row is open. The touch listener then takes the next finger lift, finds the button
 * under it and closes the row by rebinding it. swipedPosition and buttons are the state these
 * steps share.
 */
package au.com.aldafen.sharedliberaray

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a row to the left uncovers the buttons that instantiateUnderlayButton gives it; tapping
 * one runs its listener with the row's position, and tapping elsewhere closes the row again.
 * Attaches itself to recyclerView.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class SwipeHelper(private val context: Context, private val recyclerView: RecyclerView) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * 80 dp in pixels. At density 2.75 that is 220 px, so three buttons open the row by 660 px.
     */
    private val buttonWidth = 80 * context.resources.displayMetrics.density
    private val buttons = HashMap<Int, MutableList<UnderlayButton>>()
    /**
     * Adapter position of the open row, or -1 when no row is open.
     */
    private var swipedPosition = -1

    init {
        // Touches pass through (the listener returns false) while no row is open. Once a row is
        // open, its next ACTION_UP is consumed.
        recyclerView.setOnTouchListener { _, event ->
            if (swipedPosition < 0 || event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            val position = swipedPosition
            val row = recyclerView.findViewHolderForAdapterPosition(position)
            val rowButtons = buttons[position]
            // Cleared before the hit test, so every lift closes the row, whether it hits a button
            // or misses.
            swipedPosition = -1
            // A lift outside the row's height, or over a row that is no longer laid out, only
            // closes the row.
            if (row != null && rowButtons != null && event.y >= row.itemView.top && event.y <= row.itemView.bottom) {
                // Buttons sit flush right. Three buttons of 220 px on a row ending at 1080 start
                // at 420, matching the order in which onChildDraw paints them.
                var left = row.itemView.right - buttonWidth * rowButtons.size
                for (button in rowButtons) {
                    if (event.x >= left && event.x < left + buttonWidth) {
                        button.clickListener.onClick(position)
                        break
                    }
                    left += buttonWidth
                }
            }
            // Rebinding the row returns it to its place, which is what closes it.
            recyclerView.adapter?.notifyItemChanged(position)
            true
        }
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    /**
     * Fills underlayButtons with this row's buttons, from left to right. If the list is left
     * empty, the row cannot be swiped.
     */
    abstract fun instantiateUnderlayButton(viewHolder: RecyclerView.ViewHolder, underlayButtons: MutableList<UnderlayButton>)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A row that a button has just deleted is still asked while it animates out
        if (viewHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return 0
        val rowButtons = ArrayList<UnderlayButton>()
        instantiateUnderlayButton(viewHolder, rowButtons)
        buttons[viewHolder.absoluteAdapterPosition] = rowButtons
        return if (rowButtons.isEmpty()) 0 else super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val previous = swipedPosition
        swipedPosition = viewHolder.absoluteAdapterPosition
        // Opening another row closes the previous one.
        if (previous >= 0 && previous != swipedPosition) recyclerView.adapter?.notifyItemChanged(previous)
    }

    /**
     * The finger must carry the row half its width, 540 px on a 1080 px row, even though the
     * drawing stops the row at the buttons.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = 0.5f

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val rowButtons = buttons[viewHolder.absoluteAdapterPosition] ?: emptyList<UnderlayButton>()
        var translationX = dX
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && rowButtons.isNotEmpty()) {
            // Keeps the smaller slide: -900 with three 220 px buttons becomes -660, while -300
            // stays -300.
            translationX = maxOf(dX, -buttonWidth * rowButtons.size)
            val item = viewHolder.itemView
            var right = item.right.toFloat()
            // Painting in reverse from the right edge puts the list's first button leftmost, which
            // is the order the touch listener assumes.
            for (button in rowButtons.reversed()) {
                button.draw(c, RectF(right - buttonWidth, item.top.toFloat(), right, item.bottom.toFloat()), context)
                right -= buttonWidth
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    fun interface UnderlayButtonClickListener {
        fun onClick(position: Int)
    }

    /**
     * A button under a row: its text, an optional image (0 for none) and its colour
     */
    class UnderlayButton(
        private val text: String,
        private val imageResId: Int,
        private val color: Int,
        val clickListener: UnderlayButtonClickListener
    ) {
        fun draw(canvas: Canvas, rect: RectF, context: Context) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = color
            canvas.drawRect(rect, paint)
            if (imageResId != 0) {
                ContextCompat.getDrawable(context, imageResId)?.let {
                    // The icon is a square a third of the row height, centred: 60 px on a 180 px
                    // row.
                    val size = (rect.height() / 3).toInt()
                    val left = (rect.centerX() - size / 2).toInt()
                    val top = (rect.centerY() - size / 2).toInt()
                    it.setBounds(left, top, left + size, top + size)
                    it.draw(canvas)
                }
            } else {
                paint.color = android.graphics.Color.WHITE
                paint.textSize = 14 * context.resources.displayMetrics.scaledDensity
                paint.textAlign = Paint.Align.CENTER
                // Offsetting by half of descent plus ascent centres the glyphs on the rect, rather
                // than the baseline.
                canvas.drawText(text, rect.centerX(), rect.centerY() - (paint.descent() + paint.ascent()) / 2, paint)
            }
        }
    }
}
