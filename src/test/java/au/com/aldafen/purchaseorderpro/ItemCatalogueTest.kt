/*
 * Drives the item catalogue through the drawer. Items are added on the detail screen, found by
 * case-blind search, edited and deleted through a swipe's underlay. The shared column title is
 * kept as a setting. The rate field's input rules are checked: a name is needed, a comma is
 * refused, a lone point reads as 0, and a saved price survives a decimal-comma locale.
 */
package au.com.aldafen.purchaseorderpro

import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.SettingsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import au.com.aldafen.sharedliberaray.R as SharedR

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ItemCatalogueTest {
    private val app = AppDriver()
    private val db = DatabaseHandler(RuntimeEnvironment.getApplication())

    @Test
    fun itemsAreAddedFoundEditedAndDeletedAndTheColumnTitleIsKept() {
        // A stored company name keeps the first-run profile screen from opening before home.
        db.addProfileItem(DataTypes.CompanyProfileLine(0, "Aldafen Pty Ltd", DataTypes.ProfileEntryType.NAME, ByteArray(0)))
        val home = app.start()
        app.drawer(home, R.id.nav_items)
        val list = app.view<RecyclerView>(R.id.items_list_recycler)

        // Each pass adds one item; done then back returns to the list, which reloads.
        for ((name, rate) in listOf("Bolts" to "0.5", "Nuts" to "0.25")) {
            app.tap(R.id.add_new_item)
            app.next(InvoiceItemDetailActivity::class.java)
            app.type(R.id.Invoice_item_name, name)
            app.type(R.id.invoice_item_rate, rate)
            // Built from the lowercased name, giving "M10 bolts" and "M10 nuts".
            app.type(R.id.invoice_item_description, "M10 ${name.lowercase()}")
            app.tap(R.id.Invoice_item_done_btn)
            app.back()
        }
        assertEquals(2, list.adapter!!.itemCount)

        // Search ignores case: "NUTS" leaves only Nuts.
        app.type(R.id.items_list_search_edit, "NUTS")
        assertEquals(1, list.adapter!!.itemCount)
        app.row(list, 0).performClick()
        app.next(InvoiceItemDetailActivity::class.java)
        // The column title is kept in SettingsModel.invoiceItemTitle, not on the item.
        app.type(R.id.Invoice_item_name_title, "Part")
        app.type(R.id.invoice_item_rate, "0.3")
        app.tap(R.id.Invoice_item_done_btn)
        app.back()
        assertEquals("Part", SettingsModel(home).invoiceItemTitle)
        // Rates are read as Doubles in insertion order: Bolts keeps 0.5, Nuts becomes 0.3.
        assertEquals(listOf(0.5, 0.3), db.queryInvoiceSavedItems().map { it.rate })

        app.type(R.id.items_list_search_edit, "BOLTS")
        // With "BOLTS" found, row 0 is Bolts; the rightmost underlay button deletes it.
        app.swipeLeft(list, 0)
        app.tapUnderlay(list, 0)
        // Clearing the search shows the whole list again.
        app.type(R.id.items_list_search_edit, "")
        assertEquals(listOf("Nuts"), db.queryInvoiceSavedItems().map { it.title })
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun itemWithoutANameIsNotSavedAndThePriceTakesOnlyAPoint() {
        db.addProfileItem(DataTypes.CompanyProfileLine(0, "Aldafen Pty Ltd", DataTypes.ProfileEntryType.NAME, ByteArray(0)))
        app.drawer(app.start(), R.id.nav_items)
        val list = app.view<RecyclerView>(R.id.items_list_recycler)
        app.tap(R.id.add_new_item)
        val detail = app.next(InvoiceItemDetailActivity::class.java)
        // A price but no name: done is refused with the no-title alert.
        app.type(R.id.invoice_item_rate, "2")
        app.tap(R.id.Invoice_item_done_btn)
        assertTrue(!detail.isFinishing)
        assertEquals(detail.getString(SharedR.string.alert_no_title), app.dialog().findViewById<android.widget.TextView>(SharedR.id.dialog_message)!!.text)
        assertTrue(db.queryInvoiceSavedItems().isEmpty())

        // Dismisses the alert so the form is in front again.
        app.dialog().dismiss()
        app.type(R.id.Invoice_item_name, "Bolts")
        // The rate field refuses "1,5" altogether and stays empty.
        app.type(R.id.invoice_item_rate, "1,5")
        assertEquals("", app.view<android.widget.EditText>(R.id.invoice_item_rate).text.toString())
        // A lone point is accepted and saved as 0.
        app.type(R.id.invoice_item_rate, ".")
        app.tap(R.id.Invoice_item_done_btn)
        app.back()
        assertEquals("a lone point reads as nothing", 0.0, db.queryInvoiceSavedItems().single().rate, 0.0)

        app.row(list, 0).performClick()
        app.next(InvoiceItemDetailActivity::class.java)
        app.type(R.id.invoice_item_rate, "1.5")
        app.tap(R.id.Invoice_item_done_btn)
        app.back()
        assertEquals(1.5, db.queryInvoiceSavedItems().single().rate, 0.0)

        val locale = java.util.Locale.getDefault()
        // Germany writes decimals with a comma; reopening and saving must keep 1.5.
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        try {
            app.row(list, 0).performClick()
            app.next(InvoiceItemDetailActivity::class.java)
            app.tap(R.id.Invoice_item_done_btn)
            app.back()
            assertEquals("a decimal-comma device keeps the price", 1.5, db.queryInvoiceSavedItems().single().rate, 0.0)
        } finally {
            // Restores the locale in finally so later tests are not affected.
            java.util.Locale.setDefault(locale)
        }
    }
}
