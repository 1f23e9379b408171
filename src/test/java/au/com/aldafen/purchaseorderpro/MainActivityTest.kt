package au.com.aldafen.purchaseorderpro

import android.content.ComponentName
import au.com.aldafen.sharedliberaray.SettingsModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun splashSavesVersionThenStartsHome() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("1.0", SettingsModel(activity).versionName)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        Thread.sleep(1500)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName(activity, homeActivity::class.java), started.component)
    }
}
