/*
 * Drives purchase orders from home's list through the editor and its sub-screens. Orders are built
 * by picking a supplier and catalogue lines, setting quantities, a discount, a comment and a
 * signature, then checked in the database, including their figures. Orders stored by savedOrder
 * before start are opened, changed, shared, texted, printed, previewed, duplicated, searched and
 * deleted from the editor or the list's swipe underlay. The subscription gate past five orders,
 * the review prompt after three, and the editor's refusal of an order without a supplier are
 * covered too.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Intent
import android.view.MotionEvent
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import au.com.aldafen.sharedliberaray.DataTypes
import au.com.aldafen.sharedliberaray.DataTypes.FiguresType
import au.com.aldafen.sharedliberaray.DatabaseHandler
import au.com.aldafen.sharedliberaray.DrawView
import au.com.aldafen.sharedliberaray.EditFigureActivity
import au.com.aldafen.sharedliberaray.SettingsModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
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
class PurchaseOrderTest {
    private val app = AppDriver()
    private val db = DatabaseHandler(RuntimeEnvironment.getApplication())

    /**
     * Seeds a company name, one supplier with terms 30, three catalogue items (Washers untaxed)
     * and GST at 10%, before each test starts the app.
     */
    @Before
    fun companySuppliersAndItems() {
        db.addProfileItem(DataTypes.CompanyProfileLine(0, "Aldafen Pty Ltd", DataTypes.ProfileEntryType.NAME, ByteArray(0)))
        db.addCustomerContact(DataTypes.CustomerContact(0, "Acme Supplies", "buy@acme.test", "5550100", "5 Supply Rd!Sydney", "", 30, ""))
        db.addInvoiceSavedItem(DataTypes.InvoiceSavedItem(0, "Bolts", "B-10", "M10 bolts", 0.5, true))
        db.addInvoiceSavedItem(DataTypes.InvoiceSavedItem(0, "Nuts", "N-10", "M10 nuts", 0.25, true))
        db.addInvoiceSavedItem(DataTypes.InvoiceSavedItem(0, "Washers", "W-10", "", 0.1, false))
        val settings = SettingsModel(RuntimeEnvironment.getApplication())
        settings.tax1Abbreviation = "GST"
        settings.tax1Rate = 10f
    }

    @Test
    fun newOrderWithSupplierLinesDiscountCommentAndSignatureIsSavedAndListed() {
        // taxType 2 is compound tax; PST at 5% is the second tax.
        SettingsModel(RuntimeEnvironment.getApplication()).apply { taxType = 2; tax2Abbreviation = "PST"; tax2Rate = 5f }
        val home = app.start()
        app.tap(R.id.add_paystub)
        val editor = app.next(NewInvoiceActivity::class.java)

        app.tap(R.id.ns_next_cname1)
        // Tapping row 0 picks Acme and finishes the list; back applies the pick to the editor.
        app.next(ContactsList::class.java)
        app.row(app.view(R.id.contacts_list), 0).performClick()
        app.back()

        app.tap(R.id.ns_new_item)
        app.next(SelectInvoiceItems::class.java)
        val catalogue = app.view<RecyclerView>(R.id.select_items_list_recycler)
        // Ticks rows 0 to 2, which are Bolts, Nuts and Washers in catalogue order.
        for (i in 0..2) app.row(catalogue, i).findViewById<android.view.View>(SharedR.id.item_checkmark).performClick()
        app.tap(R.id.select_item_done_btn)
        app.back()

        val lines = app.view<RecyclerView>(R.id.ns_items_list)
        app.row(lines, 0).findViewById<android.view.View>(SharedR.id.ns_receipt_item_next).performClick()
        app.next(NewInvoiceItemActivity::class.java)
        app.type(R.id.new_invoice_item_qty, "200")
        app.tap(R.id.new_Invoice_item_done_btn)
        app.back()
        app.row(lines, 1).findViewById<EditText>(SharedR.id.receipt_item_qty).setText("100")

        val figures = app.view<RecyclerView>(R.id.ns_figures_list)
        // Figure row 1 is the discount, set to 5 below.
        app.row(figures, 1).performClick()
        app.next(EditFigureActivity::class.java)
        app.tap(SharedR.id.edit_figure_value_view)
        app.type(SharedR.id.edit_figure_value, "5")
        app.tap(SharedR.id.edit_figure_done_btn)
        app.back()

        app.tap(R.id.ns_next_comments1)
        app.next(AddCommentsActivity::class.java)
        app.type(R.id.new_comment_details, "Deliver to dock 2")
        app.tap(R.id.new_comment_done_btn)
        app.back()

        app.tap(R.id.ns_next_signature1)
        app.next(SignatureActivity::class.java)
        val pad = app.view<DrawView>(R.id.signature_details)
        // A down, a move and an up draw one stroke on the pad.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 120f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 40f, 0))
        }
        app.tap(R.id.signature_done_btn)
        app.back()

        // Save stores the order and finishes the editor.
        app.tap(R.id.ns_save_Btn)
        assertTrue(editor.isFinishing)
        app.back()

        val order = db.queryEstimates().single()
        assertEquals("Acme Supplies", order.customer)
        // The first numbered order gets PO00001.
        assertEquals("PO00001", order.serial)
        assertEquals(listOf(200.0, 100.0, 1.0), order.items.map { it.qty })
        // 100 + 25 + 0.10 = 125.10; GST 10% and PST 5% of the taxable 125; the discount of 5 comes off after tax
        assertEquals(125.1, order.getFigure(FiguresType.Subtotal), 1e-9)
        assertEquals(5.0, order.getFigure(FiguresType.Discount), 1e-9)
        assertEquals(12.5, order.getFigure(FiguresType.Tax1), 1e-9)
        assertEquals(6.25, order.getFigure(FiguresType.Tax2), 1e-9)
        // 125.10 + 12.50 + 6.25 − 5.00 = 138.85.
        assertEquals(138.85, order.getFigure(FiguresType.Total), 1e-9)
        // The order's value matches its total figure.
        assertEquals(138.85, order.value, 1e-9)
        assertEquals("Deliver to dock 2", order.comments)
        // With no title set, the comments title defaults to "Comments".
        assertEquals("Comments", order.commentsTitle)
        assertTrue(order.signatureBytes.isNotEmpty())

        val list = app.view<RecyclerView>(R.id.recyclerView, home.window.decorView)
        // Two rows: a date header, then the order at row 1.
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(app.texts(app.row(list, 1)).containsAll(listOf("Acme Supplies", "PO00001")))
        app.swipeLeft(list, 1)
        // The rightmost underlay button prints the order to a PDF behind a spinner; the file is
        // named after the serial.
        app.tapUnderlay(list, 1, fromRight = 0)
        app.awaitSpinner()
        assertTrue(java.io.File(home.filesDir, "PO00001.pdf").length() > 0)
    }

    /** An order saved as the editor saves one, for the jobs that start from a saved order. */
    private fun savedOrder(serial: String, supplier: String, day: String): DataTypes.Invoice {
        val date = au.com.aldafen.sharedliberaray.Helper().stringToDate(day)
        // One taxable line of 10 Bolts at 0.5.
        val order = DataTypes.Invoice(0, "Purchase Order", "", serial, date, "", arrayListOf(
            DataTypes.PayStubDetail("Order No", serial, 14, false), DataTypes.PayStubDetail("Date", day, 12, true)),
            arrayListOf(DataTypes.InvoiceItem(date, 0, "Bolts", "B-10", "", 0.5, 10.0, true)), ArrayList(),
            5.0, 5.0, 0.0, 5.0, 10.0, 0.0, 1)
        // Marked as an estimate so queryEstimates and the order list find it.
        order.estimate = true
        order.customer = supplier
        // Links to the first seeded contact, whose phone the text job uses.
        order.customerId = 1
        order.figures = arrayListOf(DataTypes.InvoiceFigures(0, "Subtotal", 5.0, FiguresType.Subtotal.type, true),
            DataTypes.InvoiceFigures(0, "Total", 5.0, FiguresType.Total.type, true))
        // Stored before the app starts, so home lists it on first load.
        db.addInvoice(order)
        return order
    }

    /**
     * Looked up under home's window, since another activity may be in front.
     */
    private fun orderList(home: android.app.Activity) = app.view<RecyclerView>(R.id.recyclerView, home.window.decorView)

    @Test
    fun savedOrderIsOpenedChangedAndSavedAndCancellingAChangeAsksFirst() {
        savedOrder("PO00001", "Acme Supplies", "01-12-2026")
        val home = app.start()
        app.row(orderList(home), 1).performClick()
        app.next(NewInvoiceActivity::class.java)
        // Nothing changed, so cancel closes at once.
        app.tap(R.id.ns_cancel_btn)
        assertTrue("Nothing changed, so cancel just closes", app.current.isFinishing)
        app.back()

        app.row(orderList(home), 1).performClick()
        val editor = app.next(NewInvoiceActivity::class.java)
        app.row(app.view(R.id.ns_items_list), 0).findViewById<android.view.View>(SharedR.id.ns_receipt_item_next).performClick()
        app.next(NewInvoiceItemActivity::class.java)
        app.type(R.id.new_invoice_item_qty, "20")
        app.tap(R.id.new_Invoice_item_done_btn)
        app.back()
        // After a change, cancel asks first; No keeps the editor open.
        app.tap(R.id.ns_cancel_btn)
        assertTrue(!editor.isFinishing)
        app.tapInDialog(SharedR.id.dialog_no)
        assertTrue(!editor.isFinishing)
        app.tap(R.id.ns_save_Btn)
        app.back()

        val order = db.queryEstimates().single()
        assertEquals(20.0, order.items.single().qty, 0.0)
        // 20 × 0.5 = 10, plus GST at 10% = 11.
        assertEquals(20 * 0.5 * 1.1, order.value, 1e-9)
        // Saving an opened order updates it: still one order, a header and its row.
        assertEquals(2, orderList(home).adapter!!.itemCount)

        app.row(orderList(home), 1).performClick()
        app.next(NewInvoiceActivity::class.java)
        app.row(app.view(R.id.ns_items_list), 0).findViewById<android.view.View>(SharedR.id.ns_receipt_item_next).performClick()
        app.next(NewInvoiceItemActivity::class.java)
        app.type(R.id.new_invoice_item_qty, ".")
        app.tap(R.id.new_Invoice_item_done_btn)
        // Read from the editor's shared order, which the item screen updated before finishing.
        assertEquals("a lone point reads as nothing", 0.0, NewInvoiceActivity.newInvoice.items.single().qty, 0.0)
    }

    @Test
    fun orderIsSharedPrintedPreviewedAndTextedAsItsPdf() {
        savedOrder("PO00001", "Acme Supplies", "01-12-2026")
        val home = app.start()
        app.row(orderList(home), 1).performClick()
        val editor = app.next(NewInvoiceActivity::class.java)
        // The PDF is written under filesDir and named after the serial.
        val pdf = java.io.File(editor.filesDir, "PO00001.pdf")

        app.tap(R.id.ns_send_Btn)
        // Send starts a chooser whose EXTRA_INTENT holds the ACTION_SEND.
        val share = app.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("application/pdf", share.type)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The PDF is shared through a content provider with this authority.
        assertEquals("au.com.aldafen.invoicemaker", uri.authority)
        assertTrue(pdf.length() > 0)

        app.tap(R.id.ns_text_Btn)
        val text = app.started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The text goes to the supplier's phone, 5550100, with the same PDF attached.
        assertEquals("5550100", text.getStringExtra("address"))
        assertEquals(uri, text.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))

        // Deleted so that print must write it again.
        pdf.delete()
        app.tap(R.id.ns_print_Btn)
        app.awaitSpinner()
        assertTrue(pdf.length() > 0)

        app.tap(R.id.ns_preview_Btn)
        app.awaitSpinner()
        // Counts the pictures the preview dialog shows.
        val pages = app.views(app.dialog().window!!.decorView).filterIsInstance<android.widget.ImageView>().filter { it.isShown }
        assertEquals("one picture per page of the PDF", 1, pages.size)
        app.dialog().dismiss()

        editor.finish()
        app.back()
        // Registers one handler for PDF sends; the share from the list then starts an ACTION_SEND
        // itself, not a chooser.
        val mailApp = android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail.example"; name = "Compose" }
        }
        org.robolectric.Shadows.shadowOf(home.packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("application/pdf"), mailApp)
        app.swipeLeft(orderList(home), 1)
        // The second underlay button from the right shares the order's PDF.
        app.tapUnderlay(orderList(home), 1, fromRight = 1)
        val fromList = app.started()
        assertEquals(Intent.ACTION_SEND, fromList.action)
        assertEquals(uri, fromList.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))

        // Stored while home is up; the drawer entry reloads the list so it shows.
        savedOrder("PO/00002", "Bolt Brothers", "02-12-2026")
        app.drawer(home, R.id.nav_estimates)
        assertTrue(app.texts(app.row(orderList(home), 1)).contains("PO/00002"))
        app.swipeLeft(orderList(home), 1)
        app.tapUnderlay(orderList(home), 1, fromRight = 0)
        app.awaitSpinner()
        assertTrue("a slash in the order number is left out of the file name", java.io.File(home.filesDir, "PO00002.pdf").length() > 0)
    }

    @Test
    fun orderIsDuplicatedFoundBySupplierAndDeleted() {
        savedOrder("PO00001", "Acme Supplies", "01-12-2026")
        savedOrder("PO00002", "Bolt Brothers", "02-12-2026")
        val home = app.start()
        val list = orderList(home)
        // Two orders, each under its own date header: 4 rows.
        assertEquals(4, list.adapter!!.itemCount)

        // Search by supplier ignores case, leaving Acme's header and order.
        app.type(R.id.paystubs_search_edit, "ACME")
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(app.texts(app.row(list, 1)).contains("Acme Supplies"))
        app.swipeLeft(list, 1)
        // Prints the order found at row 1.
        app.tapUnderlay(list, 1, fromRight = 0)
        app.awaitSpinner()
        assertTrue(java.io.File(home.filesDir, "PO00001.pdf").exists())
        assertTrue("the found order is printed, not the one at its place in the whole list",
            !java.io.File(home.filesDir, "PO00002.pdf").exists())

        // The options dialog's duplicate opens the editor on a copy; saving gives the next serial,
        // PO00003.
        app.row(list, 1).findViewById<android.view.View>(SharedR.id.ps_list_options).performClick()
        app.idle()
        app.tapInDialog(SharedR.id.options_dialog_duplicate_Btn)
        app.next(NewInvoiceActivity::class.java)
        app.tap(R.id.ns_save_Btn)
        app.back()
        app.type(R.id.paystubs_search_edit, "")
        assertEquals(listOf("PO00001", "PO00002", "PO00003"), db.queryEstimates().map { it.serial }.sorted())

        // Row count with the search cleared.
        val rows = list.adapter!!.itemCount
        app.type(R.id.paystubs_search_edit, "bolt")
        app.swipeLeft(list, 1)
        // With "bolt" found, row 1 is Bolt Brothers' order; the third button from the right
        // deletes it.
        app.tapUnderlay(list, 1, fromRight = 2)
        app.type(R.id.paystubs_search_edit, "")
        assertEquals(listOf("PO00001", "PO00003"), db.queryEstimates().map { it.serial }.sorted())
        assertEquals("the order and its date header are gone for good", rows - 2, list.adapter!!.itemCount)

        app.row(list, 1).findViewById<android.view.View>(SharedR.id.ps_list_options).performClick()
        app.idle()
        // Delete in the options dialog removes one more order, leaving one.
        app.tapInDialog(SharedR.id.options_dialog_delete_Btn)
        assertEquals(1, db.queryEstimates().size)
    }

    @Test
    fun pastFiveOrdersNewAndDuplicateOpenTheSubscriptionWhichOnlyAPurchaseLifts() {
        // n stays one digit, so the serials run PO00001 to PO00005.
        for (n in 1..5) savedOrder("PO0000$n", "Acme Supplies", "0$n-12-2026")
        val home = app.start()
        // Clears intents started before the tap, so next reads the one the tap asks for.
        org.robolectric.Shadows.shadowOf(home).clearNextStartedActivities()
        app.tap(R.id.add_paystub)
        // Past five orders, new opens the subscription screen instead of the editor.
        app.next(SubscriptionActivity::class.java)
        app.tap(R.id.subscribe_monthly)
        // Without a purchase, subscribing shows a dialog and subscribed stays false.
        assertTrue(app.dialog().isShowing)
        app.tapInDialog(SharedR.id.dialog_close)
        assertTrue(!SettingsModel(home).subscribed)
        app.tap(R.id.subscribe_cancel)
        app.back()

        app.row(orderList(home), 1).findViewById<android.view.View>(SharedR.id.ps_list_options).performClick()
        app.idle()
        // Duplicate is gated the same way as new.
        app.tapInDialog(SharedR.id.options_dialog_duplicate_Btn)
        app.next(SubscriptionActivity::class.java)
        app.tap(R.id.subscribe_cancel)
        app.back()

        val purchase = Purchase(Purchase.PurchaseState.PURCHASED, "subscription-1", false)
        // With one purchased subscription, the screen records subscribed, acknowledges the
        // purchase and finishes.
        BillingClient.setPurchasesForTest(listOf(purchase))
        try {
            app.tap(R.id.add_paystub)
            val subscription = app.next(SubscriptionActivity::class.java)
            assertTrue(SettingsModel(home).subscribed)
            assertTrue(purchase.isAcknowledged)
            assertTrue(subscription.isFinishing)
            app.back()
            app.tap(R.id.add_paystub)
            // Once subscribed, new opens the editor again.
            app.next(NewInvoiceActivity::class.java)
        } finally {
            // Cleared in finally so other tests see no purchase.
            BillingClient.setPurchasesForTest(emptyList())
        }
    }

    @Test
    fun afterThreeOrdersTheReviewPromptAsksOncePerVersion() {
        // Three stored orders bring up the review prompt when home loads.
        for (n in 1..3) savedOrder("PO0000$n", "Acme Supplies", "0$n-12-2026")
        val home = app.start()
        val message = { app.dialog().findViewById<android.widget.TextView>(SharedR.id.dialog_message)!!.text.toString() }
        assertEquals(home.getString(SharedR.string.review_message1), message())
        app.tapInDialog(SharedR.id.dialog_yes)
        assertEquals(home.getString(SharedR.string.review_message2), message())
        app.tapInDialog(SharedR.id.dialog_yes)
        assertEquals("the review flow ran", "1.0", SettingsModel(home).lastReviewVersion)
        // Leaving the list and coming back runs the check again.
        app.drawer(home, R.id.nav_items)
        app.drawer(home, R.id.nav_estimates)
        assertTrue("no prompt again for this version", !app.dialog().isShowing)

        // An older stored version makes the prompt come back.
        SettingsModel(home).lastReviewVersion = "0.9"
        app.drawer(home, R.id.nav_items)
        app.drawer(home, R.id.nav_estimates)
        // Two No answers lead to the closing message, and closing still records the version.
        app.tapInDialog(SharedR.id.dialog_no)
        assertEquals(home.getString(SharedR.string.review_message3), message())
        app.tapInDialog(SharedR.id.dialog_no)
        assertEquals(home.getString(SharedR.string.review_close), message())
        app.tapInDialog(SharedR.id.dialog_close)
        assertEquals("1.0", SettingsModel(home).lastReviewVersion)
    }

    @Test
    fun editorRefusesAnOrderWithoutASupplierKeepsTotalsRightWhenALineGoesAndReordersPhotos() {
        // The supplier is left empty so that save is refused at the end.
        savedOrder("PO00001", "", "01-12-2026")
        val home = app.start()
        app.row(orderList(home), 1).performClick()
        val editor = app.next(NewInvoiceActivity::class.java)
        app.tap(R.id.ns_new_item)
        app.next(SelectInvoiceItems::class.java)
        // Adds Nuts at 0.25 to the 10 Bolts at 0.5: 5 + 0.25 = 5.25, plus GST at 10%.
        app.row(app.view(R.id.select_items_list_recycler), 1).findViewById<android.view.View>(SharedR.id.item_checkmark).performClick()
        app.tap(R.id.select_item_done_btn)
        app.back()
        val order = NewInvoiceActivity.newInvoice
        assertEquals(5.25 * 1.1, order.value, 1e-9)

        app.swipeLeft(app.view(R.id.ns_items_list), 0)
        app.tapInDialog(SharedR.id.dialog_yes)
        assertEquals(listOf("Nuts"), order.items.map { it.title })
        assertEquals(0.25, order.getFigure(FiguresType.Subtotal), 1e-9)
        // 0.25 plus GST at 10% = 0.275.
        assertEquals(0.25 * 1.1, order.getFigure(FiguresType.Total), 1e-9)

        // Two photos, red then blue, each picked through the gallery result.
        for (color in listOf(android.graphics.Color.RED, android.graphics.Color.BLUE)) {
            app.tap(R.id.ns_new_photo)
            app.result(app.picture(color))
        }
        val red = order.images[0]
        val photos = app.view<RecyclerView>(R.id.ns_photos_list)
        // Lays out the photo list so both holders exist.
        app.row(photos, 1)
        // Calls the drag callback directly to move the red photo from position 0 to 1.
        ImageSwipeGesture(editor as NewInvoiceActivity).onMove(photos, photos.findViewHolderForAdapterPosition(0)!!, photos.findViewHolderForAdapterPosition(1)!!)
        assertEquals(red, order.images[1])
        // Moving photos leaves the order's details untouched.
        assertEquals(listOf("Order No", "Date"), order.details.map { it.title })

        // Save is refused with the no-client alert, and the editor stays open.
        app.tap(R.id.ns_save_Btn)
        assertTrue(!editor.isFinishing)
        assertEquals(editor.getString(SharedR.string.alert_no_client), app.dialog().findViewById<android.widget.TextView>(SharedR.id.dialog_message)!!.text)
    }
}
