/*
 * Drives the company-profile screen end to end. On first run the profile and tax screens come
 * before home, and what they save is checked through DatabaseHandler and SettingsModel. A saved
 * profile can't be left without a name, and leaving by its back button keeps the stored lines.
 */
package au.com.aldafen.purchaseorderpro

import android.graphics.Color
import au.com.aldafen.sharedliberaray.DataTypes.ProfileEntryType
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.SettingsModel
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import au.com.aldafen.sharedliberaray.R as SharedR

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CompanyProfileTest {
    /**
     * A new driver per test, as JUnit makes a new instance for each test method.
     */
    private val app = AppDriver()

    @Test
    fun firstRunAsksForTheProfileThenTheTaxesAndSavesBoth() {
        app.start()
        // With no profile stored, home starts CompanyProfile at once.
        val profile = app.next(CompanyProfile::class.java)
        profile.onBackPressed()
        assertFalse("Back is refused on first run", profile.isFinishing)

        app.tap(R.id.profile_new)
        val list = app.view<RecyclerView>(R.id.profile_list)
        // Reads a row's text field by adapter position; row lays the list out first.
        val line = { position: Int -> app.row(list, position).findViewById<android.widget.EditText>(SharedR.id.profile_Text) }
        line(1).setText("Aldafen Pty Ltd")
        line(2).setText("1 Main St")
        line(6).setText("ABN 12 345")
        // Tapping the first row asks for a picture, and result hands back a red one.
        app.row(list, 0).performClick()
        app.result(app.picture(Color.RED))
        // Swipes row 3 left; the saved types checked below are what the profile holds afterwards.
        app.swipeLeft(list, 3)

        app.tap(R.id.company_profile_done_btn)
        val taxes = app.next(TaxSelectActivity::class.java)
        app.tap(R.id.tax_type_btn)
        // Picker position 2 is compound tax, stored as taxType 2.
        app.pick(2)
        assertEquals("Compound tax", app.view<android.widget.Button>(R.id.tax_type_btn).text)
        app.type(R.id.tax1_abbreviation, "GST")
        app.type(R.id.tax1_rate, "10")
        app.type(R.id.tax2_abbreviation, "PST")
        app.type(R.id.tax2_rate, "5")
        // Done on the tax screen finishes both it and the profile screen under it.
        app.tap(R.id.tax_done_btn)
        assertTrue(taxes.isFinishing)
        assertTrue(profile.isFinishing)

        val lines = DatabaseHandler(profile).queryProfileItems()
        assertEquals(listOf(ProfileEntryType.LOGO, ProfileEntryType.NAME, ProfileEntryType.ADDRESS1, ProfileEntryType.EMAIL,
            ProfileEntryType.PHONE, ProfileEntryType.TEXT), lines.map { it.type })
        assertEquals("Aldafen Pty Ltd", lines[1].text)
        // The picked picture is stored on the logo line, the first one.
        assertTrue(lines[0].hasImage)
        val settings = SettingsModel(profile)
        assertEquals(2, settings.taxType)
        assertEquals("PST", settings.tax2Abbreviation)
        assertEquals(5f, settings.tax2Rate)

        // Pops the two finished screens and resumes home.
        app.back()
        app.tap(R.id.add_paystub)
        app.next(NewInvoiceActivity::class.java)
        // A new order takes its company field from the profile's name line.
        assertEquals("Aldafen Pty Ltd", app.view<android.widget.EditText>(R.id.ns_company_edit).text.toString())
    }

    @Test
    fun savedProfileCannotBeLeftWithoutANameAndBackKeepsItAsSaved() {
        // Lines are stored before start, so home finds a profile and opens without asking.
        val db = DatabaseHandler(org.robolectric.RuntimeEnvironment.getApplication())
        db.addProfileItem(au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine(0, "Aldafen Pty Ltd", ProfileEntryType.NAME, ByteArray(0)))
        db.addProfileItem(au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine(0, "1 Main St", ProfileEntryType.ADDRESS1, ByteArray(0)))
        val home = app.start()
        app.drawer(home, R.id.nav_settings)
        app.tap(R.id.settings_next_profile)
        val profile = app.next(CompanyProfile::class.java)
        // The swipe and the cleared name are never saved: the stored lines checked at the end are
        // unchanged.
        app.swipeLeft(app.view(R.id.profile_list), 1)
        app.row(app.view(R.id.profile_list), 0).findViewById<android.widget.EditText>(SharedR.id.profile_Text).setText("")
        // Back with an empty name is refused and shows the no-company alert.
        profile.onBackPressed()
        assertFalse(profile.isFinishing)
        assertEquals(profile.getString(SharedR.string.alert_no_company), app.dialog().findViewById<android.widget.TextView>(SharedR.id.dialog_message)!!.text)
        // The back button leaves without saving, so the two stored lines stay as they were.
        app.tap(R.id.company_profile_back_btn)
        assertTrue(profile.isFinishing)
        assertEquals(listOf("Aldafen Pty Ltd", "1 Main St"), db.queryProfileItems().map { it.text })
    }
}
