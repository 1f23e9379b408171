/*
 * Stores an order flagged as an estimate and checks that it takes the estimate counter as its
 * serial, stays out of the invoice list and keeps that serial after an update.
 */
package au.com.aldafen.sharedliberaray

import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceItem
import au.com.aldafen.sharedliberaray.DataTypes.PayStubDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseHandlerTest {
    private val db = DatabaseHandler(RuntimeEnvironment.getApplication())

    @Test
    fun anUpdatedOrderKeepsItsSerialAndIsNotListedAsAnInvoice() {
        val date = Helper().stringToDate("14-12-2026")
        val order = Invoice(0, "Purchase Order", "", "PO00001", date, "", arrayListOf(PayStubDetail("Order No", "PO00001", 14, false)),
            arrayListOf(InvoiceItem(date, 0, "Bolts", "B-10", "", 0.5, 200.0, true)), ArrayList(), 100.0, 100.0, 0.0, 100.0, 0.0, 0.0, 1)
        order.estimate = true
        // Read before addInvoice, so it is the value the stored order should take.
        val counter = db.nextEstimateId()
        db.addInvoice(order)

        // single fails on zero or several rows, so this relies on an empty database at the start
        // of the test.
        val stored = db.queryEstimates().single()
        assertEquals(counter.toInt(), stored.estimateSerial)
        assertTrue(db.queryInvoice().isEmpty())
        stored.customer = "Bolt Brothers"
        db.updateInvoice(stored)
        assertEquals(counter.toInt(), db.queryEstimates().single().estimateSerial)
    }
}
