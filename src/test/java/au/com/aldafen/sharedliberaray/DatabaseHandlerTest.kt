package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine
import au.com.aldafen.sharedliberaray.DataTypes.CustomerContact
import au.com.aldafen.sharedliberaray.DataTypes.FiguresType
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceFigures
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceImage
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceItem
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceSavedItem
import au.com.aldafen.sharedliberaray.DataTypes.PayStubDetail
import au.com.aldafen.sharedliberaray.DataTypes.ProfileEntryType
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class DatabaseHandlerTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val db = DatabaseHandler(context)

    private fun order(): Invoice {
        val date = Helper().stringToDate("14-12-2026")
        val order = Invoice(0, "Purchase Order", "", "PO00001", date, "Deliver to dock 2",
            arrayListOf(PayStubDetail("Order No", "PO00001", 14, false), PayStubDetail("Date", "14-12-2026", 12, true)),
            arrayListOf(InvoiceItem(date, 0, "Bolts", "B-10", "M10 bolts", 0.5, 200.0, true),
                InvoiceItem(date, 0, "Nuts", "N-10", "M10 nuts", 0.25, 100.0, false)),
            arrayListOf(InvoiceImage(0, "Dock", byteArrayOf(1, 2, 3))),
            125.0, 125.0, 0.0, 125.0, 10.0, 0.0, 1)
        order.estimate = true
        order.customer = "Acme Supplies"
        order.customerId = 7
        order.figures = arrayListOf(InvoiceFigures(0, "Subtotal", 125.0, FiguresType.Subtotal.type, true),
            InvoiceFigures(0, "Total", 137.5, FiguresType.Total.type, true))
        return order
    }

    @Test
    fun purchaseOrderIsAddedReadUpdatedAndDeleted() {
        val counter = db.nextEstimateId()
        db.addInvoice(order())
        assertEquals(counter + 1, db.nextEstimateId())

        val stored = db.queryEstimates().single()
        assertEquals("PO00001", stored.serial)
        assertEquals("Acme Supplies", stored.customer)
        assertEquals(7, stored.customerId)
        assertEquals(counter.toInt(), stored.estimateSerial)
        assertEquals(listOf("PO00001", "14-12-2026"), stored.details.map { it.text })
        assertEquals(listOf(100.0, 25.0), stored.items.map { it.value })
        assertArrayEquals(byteArrayOf(1, 2, 3), stored.images.single().invoiceImageBitmap)
        assertEquals(137.5, stored.getFigure(FiguresType.Total), 0.0)
        assertEquals("14-12-2026", Helper().dateToString(stored.invoiceDate))
        assertTrue(db.queryInvoice().isEmpty())

        stored.customer = "Bolt Brothers"
        stored.items.removeAt(1)
        stored.figures.single { it.type == FiguresType.Total.type }.value = 110.0
        db.updateInvoice(stored)
        val updated = db.queryEstimates().single()
        assertEquals("Bolt Brothers", updated.customer)
        assertEquals(listOf("Bolts"), updated.items.map { it.title })
        assertEquals(110.0, updated.getFigure(FiguresType.Total), 0.0)
        assertEquals(2, updated.details.size)
        assertEquals(stored.estimateSerial, updated.estimateSerial)

        db.deleteInvoice(updated)
        assertTrue(db.queryEstimates().isEmpty())
    }

    @Test
    fun contactsSavedItemsAndProfileLinesRoundTrip() {
        val contact = CustomerContact(0, "Acme Supplies", "buy@acme.test", "555 0100",
            "1 Main St", "2 Dock Rd", 30, "Net 30")
        contact.id = db.addCustomerContact(contact).toInt()
        contact.email = "orders@acme.test"
        db.updateCustomerContact(contact)
        val storedContact = db.selectCustomerContact(contact.id)!!
        assertEquals("orders@acme.test", storedContact.email)
        assertEquals(30, storedContact.terms)
        assertEquals("2 Dock Rd", db.queryCustomerContacts().single().shippingAddress)
        db.deleteCustomerContact(contact)
        assertTrue(db.queryCustomerContacts().isEmpty())

        val item = InvoiceSavedItem(0, "Bolts", "B-10", "M10 bolts", 0.5, true)
        item.id = db.addInvoiceSavedItem(item).toInt()
        item.rate = 0.45
        db.updateInvoiceSavedItem(item)
        assertEquals(0.45, db.queryInvoiceSavedItems().single().rate, 0.0)
        db.deleteInvoiceSavedItem(item)
        assertTrue(db.queryInvoiceSavedItems().isEmpty())

        db.addProfileItem(CompanyProfileLine(0, "", ProfileEntryType.LOGO, byteArrayOf(9), true))
        db.addProfileItem(CompanyProfileLine(0, "Aldafen Pty Ltd", ProfileEntryType.NAME, ByteArray(0)))
        val lines = db.queryProfileItems()
        assertEquals(listOf(ProfileEntryType.LOGO, ProfileEntryType.NAME), lines.map { it.type })
        assertTrue(lines[0].hasImage)
        db.deleteProfileItem(lines[0])
        assertEquals("Aldafen Pty Ltd", db.queryProfileItems().single().text)
        db.deleteCompanyProfile()
        assertTrue(db.queryProfileItems().isEmpty())
    }
}
