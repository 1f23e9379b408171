package au.com.aldafen.purchaseorderpro

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Runs the app as a user does, from MainActivity: starts each activity that the app starts, and
 * types into and taps the views of the screen in front.
 */
class AppDriver {
    private val stack = ArrayList<ActivityController<out Activity>>()
    val current: Activity get() = stack.last().get()

    /** Splash, then the home screen; returns the home screen. */
    fun start(): homeActivity {
        stack.add(Robolectric.buildActivity(MainActivity::class.java).setup())
        Thread.sleep(1100)
        return next() as homeActivity
    }

    /** Starts the activity that the screen in front has asked for. */
    fun next(expected: Class<out Activity>? = null): Activity {
        idle()
        val intent = shadowOf(current).nextStartedActivity ?: throw AssertionError("${current.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        if (expected != null) assertEquals(expected, type)
        stack.last().pause()
        stack.add(Robolectric.buildActivity(type, intent).setup())
        idle()
        return current
    }

    /** Closes finished screens, resuming the one under them. */
    fun back(): Activity {
        idle()
        while (stack.size > 1 && current.isFinishing) {
            stack.removeAt(stack.size - 1).pause().stop().destroy()
            stack.last().resume()
        }
        idle()
        return current
    }

    /** Turns the device: the screen in front is made anew from its saved state. */
    fun rotate() {
        stack.last().recreate()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles until the work that the app does off the main thread has come back with a result. */
    fun <T> await(result: () -> T?): T {
        repeat(200) {
            idle()
            result()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("the app never finished")
    }

    /** Idles until the spinner that the screen put up while it makes a PDF is gone, the PDF made. */
    fun awaitSpinner() {
        val spinner = dialog()
        await { if (spinner.isShowing) null else true }
    }

    /** The activity that the screen in front starts, once its background work is done. */
    fun started(): Intent = await { shadowOf(current).nextStartedActivity }

    fun <T : View> view(id: Int, root: View = current.window.decorView): T = root.findViewById<T>(id) ?: throw AssertionError("no view ${root.resources.getResourceEntryName(id)}")

    fun type(id: Int, text: String, root: View = current.window.decorView) = view<EditText>(id, root).setText(text)

    fun tap(id: Int, root: View = current.window.decorView) {
        view<View>(id, root).performClick()
        idle()
    }

    /** The field with this hint, among root's descendants. */
    fun field(hint: String, root: View = current.window.decorView): EditText =
        views(root).filterIsInstance<EditText>().firstOrNull { it.hint?.toString() == hint } ?: throw AssertionError("no field $hint")

    fun texts(root: View = current.window.decorView): List<String> =
        views(root).filterIsInstance<TextView>().filter { it.isShown && it !is EditText }.map { it.text.toString() }

    fun row(list: RecyclerView, position: Int): View {
        idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 480, list.measuredHeight)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Swipes the row at position to the left, as a finger does. */
    fun swipeLeft(list: RecyclerView, position: Int) {
        val row = row(list, position)
        val y = row.top + row.height / 2f
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float, time: Long) {
            val event = MotionEvent.obtain(start, start + time, action, x, y, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        touch(MotionEvent.ACTION_DOWN, row.width - 10f, 0)
        for (step in 1..10) touch(MotionEvent.ACTION_MOVE, row.width - 10f - step * row.width / 10f, step * 10L)
        touch(MotionEvent.ACTION_UP, -10f, 120)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Taps the button under a row that swipeLeft uncovered; buttons are counted from the right. */
    fun tapUnderlay(list: RecyclerView, position: Int, fromRight: Int = 0) {
        val row = row(list, position)
        val x = row.right - (80 * row.resources.displayMetrics.density) * (fromRight + 0.5f)
        val y = row.top + row.height / 2f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, x, y, 0)
            list.dispatchTouchEvent(event)
            event.recycle()
        }
        idle()
    }

    /** Opens a screen of the drawer, as a tap on its entry does. */
    fun drawer(home: homeActivity, item: Int) {
        home.findViewById<com.google.android.material.navigation.NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        idle()
    }

    /** Picks the entry at position in the picker dialog in front. */
    fun pick(position: Int) {
        val dialog = dialog()
        dialog.findViewById<android.widget.NumberPicker>(au.com.aldafen.sharedliberaray.R.id.pickerMonth)!!.value = position
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The dialog in front, its buttons tapped by id. */
    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun tapInDialog(id: Int) {
        dialog().findViewById<View>(id)!!.performClick()
        idle()
    }

    /** A picture that the gallery hands back, as the Intent of its result. */
    fun picture(color: Int): Intent {
        val bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "picked$color.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Intent().setData(Uri.fromFile(file))
    }

    /** Hands the result of the activity that the screen in front started for a result. */
    fun result(data: Intent) {
        val request = shadowOf(current).nextStartedActivityForResult
        shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK, data)
        idle()
    }

    fun views(view: View): List<View> =
        if (view is ViewGroup) listOf(view) + (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else listOf(view)
}
