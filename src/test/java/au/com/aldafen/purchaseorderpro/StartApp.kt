/*
 * Walks the app from its first activity along each activity it starts, until none is started or
 * the next cannot be built. start owns the loop and hands each activity to show. show idles the
 * main looper, prints the visible view tree through describe and draws the decor view into a
 * numbered PNG. count is shared, so file numbers follow the order in which screens were shown.
 */
package au.com.aldafen.purchaseorderpro

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: runs the app from MainActivity, waits out the splash, follows each
 * activity the app starts, prints what each screen shows and writes target/screens/N-Name.png.
 * Not part of the test run (surefire leaves it out unless named with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val screens = File("target/screens").apply { mkdirs() }
    private var count = 0

    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        show(activity)
        println("Waiting out the splash...")
        Thread.sleep(1200)
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            // Each pass idles the main looper so work posted by the current activity runs, then
            // takes the next start request; null ends the walk.
            val intent = shadowOf(activity).nextStartedActivity ?: break
            println("${activity.javaClass.simpleName} starts ${intent.component?.className}")
            activity = try {
                @Suppress("UNCHECKED_CAST")
                val next = Class.forName(intent.component!!.className) as Class<out Activity>
                // Built with the intent so the next activity gets its extras.
                Robolectric.buildActivity(next, intent).setup().get()
            } catch (e: Throwable) {
                println("  it does not start: $e")
                break
            }
            show(activity)
        }
    }

    private fun show(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        println("== Screen ${++count}: ${activity.javaClass.simpleName} (${activity.title})")
        describe(root, "  ")
        // createBitmap throws on a zero width or height, which a view that is not laid out has, so
        // each side is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File(screens, "$count-${activity.javaClass.simpleName}.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  picture: $file")
    }

    private fun describe(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "" } else ""
        // EditText comes before TextView because it is a TextView; in the other order its hint
        // would never print.
        val text = when (view) {
            is EditText -> "field '${view.text}' hint '${view.hint ?: ""}'"
            is TextView -> if (view.text.isNullOrEmpty()) null else "'${view.text}'"
            is ImageView -> if (view.drawable != null) "image" else null
            else -> null
        }
        if (text != null) println("$indent${view.javaClass.simpleName} $id: $text")
        if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), indent)
    }
}
