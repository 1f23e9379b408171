/*
 * Drives the settings screen through AppDriver and checks each change where another part of the
 * app reads it. Number formatting is read through toFormatStringWithCurrency. The estimate prefix,
 * the counter and the tax choice are read through a new estimate opened from the estimates screen.
 * A company name is stored before start, and the company profile and support contact are opened
 * from settings along the way.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Intent
import android.widget.Spinner
import android.widget.TextView
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.SettingsModel
import au.com.aldafen.sharedliberaray.toFormatStringWithCurrency
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    private val app = AppDriver()

    @Test
    fun eachSettingIsWrittenWhereTheRestOfTheAppReadsIt() {
        DatabaseHandler(RuntimeEnvironment.getApplication())
            .addProfileItem(DataTypes.CompanyProfileLine(0, "Aldafen Pty Ltd", DataTypes.ProfileEntryType.NAME, ByteArray(0)))
        val home = app.start()
        app.drawer(home, R.id.nav_settings)
        val settings = SettingsModel(home)
        assertEquals("1.0", app.view<TextView>(R.id.settings_version).text)

        val currencies = app.view<Spinner>(R.id.settings_currency_edit)
        // Finds the spinner position whose item is "EUR"; first throws NoSuchElementException,
        // failing the test, if the list lacks it.
        currencies.setSelection((0 until currencies.count).first { currencies.getItemAtPosition(it) == "EUR" })
        app.idle()
        app.tap(R.id.settings_currency_front)
        app.type(R.id.settings_decimal_edit, ",")
        app.type(R.id.settings_thousand_edit, ".")
        app.tap(R.id.settings_decimal_placement)
        app.pick(1)
        // With the second decimal-placement choice, 12345.67 shows one decimal, rounded to 7, with
        // "." grouping and "," as the decimal mark.
        assertEquals("12.345,7 €", 12345.67.toFormatStringWithCurrency(home))

        app.type(R.id.settings_prefix_estimate_edit, "ORD")
        app.type(R.id.settings_next_estimate_edit, "4")
        app.tap(R.id.settings_tax_type_btn)
        app.pick(0)
        app.tap(R.id.settings_next_profile)
        app.next(CompanyProfile::class.java)
        app.tap(R.id.company_profile_back_btn)
        app.back()
        app.tap(R.id.settings_next_contact_support)
        // The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does; !! fails
        // the test if it is absent.
        val mail = app.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("mailto:support@contact.example", mail.dataString)

        app.drawer(home, R.id.nav_estimates)
        app.tap(R.id.add_paystub)
        app.next(NewInvoiceActivity::class.java)
        val order = NewInvoiceActivity.newInvoice
        // Prefix "ORD" plus next number 4 gives this serial, with the number padded to five
        // digits.
        assertEquals("ORD00004", order.serial)
        assertEquals(listOf("Subtotal", "Discount", "Shipping", "Total"), order.figures.map { it.title })
    }
}
