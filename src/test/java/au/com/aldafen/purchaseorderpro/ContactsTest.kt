/*
 * Drives the contacts screens through AppDriver as a user would, then checks what DatabaseHandler
 * has stored; the test's handler and the activities share the same application, so both see one
 * database. Before each test a company name is put in the profile. The first test adds a contact
 * through the form and its billing, shipping and footer screens, turning the device while the
 * terms picker is up. It then searches, edits and deletes contacts in the list. The second test
 * checks that a contact with no name is refused with a dialog and nothing is saved.
 */
package au.com.aldafen.purchaseorderpro

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DatabaseHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import au.com.aldafen.sharedliberaray.R as SharedR

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ContactsTest {
    private val app = AppDriver()
    private val db = DatabaseHandler(RuntimeEnvironment.getApplication())

    @Before
    fun company() {
        db.addProfileItem(DataTypes.CompanyProfileLine(0, "Aldafen Pty Ltd", DataTypes.ProfileEntryType.NAME, ByteArray(0)))
    }

    @Test
    fun contactsAreAddedWithTermsAndAddressesFoundEditedAndDeleted() {
        app.drawer(app.start(), R.id.nav_contacts)
        val list = app.view<RecyclerView>(R.id.contacts_list_recycler)

        app.tap(R.id.add_new_contact)
        app.next(NewContact::class.java)
        app.type(R.id.contact_name_edit, "Acme Supplies")
        app.type(R.id.contact_phone_edit, "5550100")
        app.tap(R.id.customer_terms)
        // Turning the device remakes the form from its saved state; the assertion after it checks
        // that the picker shown before does not come back with it.
        app.rotate()
        assertEquals("the picker shown before turning closes", null,
            (app.current as NewContact).supportFragmentManager.findFragmentByTag("MonthYearPickerDialog"))
        app.tap(R.id.customer_terms)
        // Position 3 of the terms picker reads "30 days", and the contact is later stored with
        // terms 30.
        app.pick(3)
        assertEquals("30 days", app.view<TextView>(R.id.customer_terms).text)
        app.tap(R.id.ns_next_billing_address)
        app.next(BillingAddressActivity::class.java)
        app.type(R.id.billing_address_line_1, "5 Supply Rd")
        app.type(R.id.billing_address_line_2, "Sydney")
        // The done button finishes the address screen, and back() then closes it and resumes the
        // form under it.
        app.tap(R.id.billing_address_done_btn)
        app.back()
        app.tap(R.id.ns_next_shipping_address)
        app.next(ShippingAddressActivity::class.java)
        app.type(R.id.shipping_address_line_1, "2 Dock Rd")
        app.tap(R.id.shipping_address_done_btn)
        app.back()
        app.tap(R.id.ns_next_footer_text)
        app.next(FooterTextActivity::class.java)
        app.type(R.id.footer_text, "Net 30")
        app.tap(R.id.footer_done_btn)
        app.back()
        app.tap(R.id.new_contact_done_btn)
        app.back()

        val saved = db.queryCustomerContacts().single()
        // Each address is stored as its lines joined by "!"; a shipping address with only its
        // first line keeps the separator, as "2 Dock Rd!".
        assertEquals(listOf("Acme Supplies", "5550100", "5 Supply Rd!Sydney", "2 Dock Rd!", "Net 30"),
            listOf(saved.contactName, saved.phone, saved.billingAddress, saved.shippingAddress, saved.footerText))
        assertEquals(30, saved.terms)

        // Written straight to the database, not through the form, so the list does not hold this
        // contact at this point.
        db.addCustomerContact(DataTypes.CustomerContact(0, "Bolt Brothers", "", "", "", "", 7, ""))
        app.type(R.id.contacts_list_search_edit, "bolt")
        assertEquals(0, list.adapter!!.itemCount)
        app.type(R.id.contacts_list_search_edit, "acme")
        // The row at position 0 is Acme here, and tapping it opens the form again to edit it.
        app.row(list, 0).performClick()
        app.next(NewContact::class.java)
        app.type(R.id.contact_email_edit, "orders@acme.test")
        app.tap(R.id.ns_next_shipping_address)
        app.next(ShippingAddressActivity::class.java)
        // The edit form hands the stored shipping address on, split back into its lines.
        assertEquals("2 Dock Rd", app.view<android.widget.EditText>(R.id.shipping_address_line_1).text.toString())
        // Finishing without the done button leaves a finished screen for back() to close, and
        // nothing from this screen is saved.
        app.current.finish()
        app.back()
        app.tap(R.id.new_contact_done_btn)
        app.back()

        app.tap(R.id.add_new_contact)
        app.next(NewContact::class.java)
        app.tap(R.id.ns_next_shipping_address)
        app.next(ShippingAddressActivity::class.java)
        // The address of the contact just edited must not carry over into a new contact's form.
        assertEquals("a new contact's address starts empty", "", app.view<android.widget.EditText>(R.id.shipping_address_line_1).text.toString())
        app.current.finish()
        app.back()
        // The new form is closed unsaved, so the database still holds only two contacts.
        app.current.finish()
        app.back()

        // The edit is saved under the same id, not added as another contact.
        assertEquals("orders@acme.test", db.selectCustomerContact(saved.id)!!.email)

        assertEquals(2, list.adapter!!.itemCount)
        // A full left swipe of the first row, Acme's, deletes it without any tap on a button under
        // the row.
        app.swipeLeft(list, 0)
        assertEquals(listOf("Bolt Brothers"), db.queryCustomerContacts().map { it.contactName })
    }

    @Test
    fun contactWithoutANameIsNotSaved() {
        app.drawer(app.start(), R.id.nav_contacts)
        app.tap(R.id.add_new_contact)
        val form = app.next(NewContact::class.java)
        app.type(R.id.contact_email_edit, "nobody@acme.test")
        app.tap(R.id.new_contact_done_btn)
        // The form stays open and shows the no-client alert; the database stays empty.
        assertTrue(!form.isFinishing)
        assertEquals(form.getString(SharedR.string.alert_no_client), app.dialog().findViewById<TextView>(SharedR.id.dialog_message)!!.text)
        assertTrue(db.queryCustomerContacts().isEmpty())
    }
}
