/*
 * Checks the splash and home's drawer. The splash stores the version name, then starts home after
 * a delay. Each drawer entry swaps home's content and title without starting an activity.
 */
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
        // Saved during create, before the delay runs out.
        assertEquals("1.0", SettingsModel(activity).versionName)

        // Waits in real time for the splash to start home.
        Thread.sleep(1500)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ComponentName(activity, homeActivity::class.java), started.component)
    }

    @Test
    fun homeShowsTheOrderListAndTheDrawerOpensTheFourScreens() {
        // A stored company name lets home open without the first-run profile screen.
        au.com.aldafen.sharedliberaray.DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication()).addProfileItem(
            au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine(0, "Aldafen Pty Ltd",
                au.com.aldafen.sharedliberaray.DataTypes.ProfileEntryType.NAME, ByteArray(0)))
        val app = AppDriver()
        val home = app.start()
        assertEquals("Purchase orders", home.supportActionBar!!.title.toString())
        app.view<android.view.View>(R.id.recyclerView)
        // Each entry holds the drawer item, a view only its screen has, and the title it sets; the
        // last returns to the order list.
        for ((item, view, title) in listOf(Triple(R.id.nav_items, R.id.items_list_recycler, "Items"),
                Triple(R.id.nav_contacts, R.id.contacts_list_recycler, "Contacts"),
                Triple(R.id.nav_settings, R.id.settings_version, "Settings"),
                Triple(R.id.nav_estimates, R.id.recyclerView, "Purchase orders"))) {
            app.drawer(home, item)
            app.view<android.view.View>(view)
            assertEquals(title, home.supportActionBar!!.title.toString())
        }
    }
}
