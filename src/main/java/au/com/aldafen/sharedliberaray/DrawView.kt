/*
 * A custom view that records touches into one Path and redraws it with a black rounded stroke.
 * Each finger-down starts a new sub-path, so separate strokes stay apart. The Path can be swapped
 * through the path property, which clear uses. getBitmap renders the current strokes for storing.
 */
package au.com.aldafen.sharedliberaray

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The signature pad: each touch stroke is added to path and drawn in black.
 */
class DrawView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var path = Path()
        set(value) {
            field = value
            // Assigning a new Path redraws the view at once, so clear and outside assignments show
            // immediately.
            invalidate()
        }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // The width is 4 dp converted to pixels. For example, a density of 2.0 gives an 8 px line.
        strokeWidth = 4 * context.resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true for ACTION_DOWN is what keeps the MOVE and UP events of that gesture
            // coming to this view.
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            // Each move extends the stroke with a straight segment to the new point.
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            else -> return false
        }
        invalidate()
        return true
    }

    fun clear() {
        path = Path()
    }

    fun isEmpty() = path.isEmpty

    /**
     * The strokes on a white background, at the view's size
     */
    fun getBitmap(): Bitmap {
        // createBitmap rejects a width or height of zero, so an unmeasured view still yields a 1x1
        // bitmap.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A new ARGB_8888 bitmap starts transparent, so it is filled with white before the strokes
        // are drawn.
        canvas.drawColor(Color.WHITE)
        canvas.drawPath(path, paint)
        return bitmap
    }
}
