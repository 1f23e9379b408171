/*
 * Builds PDFs with PDFUtility, from a purchase order and from receipts, and reads their text back
 * with iText's PdfTextExtractor to check what was printed on them. The order test stores a
 * profile, a supplier and the order in the database, then builds the PDF from the order read back.
 * It also renders the file to page bitmaps with showPDF and prints it through PdfDocumentAdapter.
 * The helpers make small solid-colour PNGs, a dated purchase order, and the joined text of every
 * page.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import au.com.aldafen.sharedliberaray.DataTypes.CompanyProfileLine
import au.com.aldafen.sharedliberaray.DataTypes.CustomerContact
import au.com.aldafen.sharedliberaray.DataTypes.FiguresType
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceFigures
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceImage
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceItem
import au.com.aldafen.sharedliberaray.DataTypes.PayStubDetail
import au.com.aldafen.sharedliberaray.DataTypes.ProfileEntryType
import au.com.aldafen.sharedliberaray.models.FbItems
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfReader
import com.itextpdf.kernel.pdf.canvas.parser.PdfTextExtractor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PDFUtilityTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val db = DatabaseHandler(context)

    /**
     * A 40 by 20 PNG of one colour, used as the logo, the photo and the signature.
     */
    private fun png(color: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(color)
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    }

    /**
     * The order is marked as an estimate, so the first test finds it again through queryEstimates
     * once it is saved.
     */
    private fun order(items: ArrayList<InvoiceItem>, images: ArrayList<InvoiceImage>): Invoice {
        val date = Helper().stringToDate("14-12-2026")
        val order = Invoice(0, "Purchase Order", "", "PO00001", date, "Deliver to dock 2",
            arrayListOf(PayStubDetail("Order No", "PO00001", 14, false), PayStubDetail("Date", "14-12-2026", 12, true)),
            items, images, 143.0, 125.0, 0.0, 143.0, 13.0, 0.0, 1)
        order.estimate = true
        order.commentsTitle = "Comments"
        return order
    }

    /**
     * iText numbers pages from 1; the text of all pages is joined by newlines, and use closes the
     * document.
     */
    private fun text(file: File): String {
        PdfDocument(PdfReader(file)).use { pdf ->
            return (1..pdf.numberOfPages).joinToString("\n") { PdfTextExtractor.getTextFromPage(pdf.getPage(it)) }
        }
    }

    @Test
    fun purchaseOrderBecomesPdfThatPrintsAndPreviews() {
        db.addProfileItem(CompanyProfileLine(0, "", ProfileEntryType.LOGO, png(Color.RED), true))
        db.addProfileItem(CompanyProfileLine(0, "Aldafen Pty Ltd", ProfileEntryType.NAME, ByteArray(0)))
        db.addProfileItem(CompanyProfileLine(0, "1 Main St", ProfileEntryType.ADDRESS1, ByteArray(0)))
        // The addresses use the same "!" line separator as the contact form.
        val supplier = CustomerContact(0, "Acme Supplies", "buy@acme.test", "555 0100", "5 Supply Rd!Sydney", "2 Dock Rd!Botany", 30, "")
        val date = Helper().stringToDate("14-12-2026")
        // Each line amount is the product of its two numbers: 0.5 × 200 = 100 and 0.25 × 100 = 25,
        // which together give the 125 subtotal.
        val order = order(arrayListOf(InvoiceItem(date, 0, "Bolts", "B-10", "M10 bolts", 0.5, 200.0, true),
            InvoiceItem(date, 0, "Nuts", "N-10", "M10 nuts", 0.25, 100.0, true)),
            arrayListOf(InvoiceImage(0, "Dock", png(Color.BLUE))))
        // The order points to the supplier by the row id that addCustomerContact returns.
        order.customerId = db.addCustomerContact(supplier).toInt()
        order.signatureBytes = png(Color.BLACK)
        // The figures add up: 125 − 5 discount + 10 shipping + 13 GST = 143, the total.
        order.figures = arrayListOf(
            InvoiceFigures(0, "Subtotal", 125.0, FiguresType.Subtotal.type, true),
            InvoiceFigures(0, "Discount", 5.0, FiguresType.Discount.type, true),
            InvoiceFigures(0, "Shipping", 10.0, FiguresType.Shipping.type, true),
            InvoiceFigures(0, "GST", 13.0, FiguresType.Tax1.type, true),
            InvoiceFigures(0, "Total", 143.0, FiguresType.Total.type, true))

        db.addInvoice(order)

        // The file is written to filesDir and named after the order number.
        val file = PDFUtility(context).createPDF(db.queryEstimates().single())
        assertEquals(File(context.filesDir, "PO00001.pdf"), file)
        val text = text(file)
        // Header details print as title then value, as in "Order No PO00001".
        for (expected in listOf("Purchase Order", "Order No PO00001", "Date 14-12-2026", "Aldafen Pty Ltd", "1 Main St",
                "Acme Supplies", "5 Supply Rd", "2 Dock Rd", "Bolts", "Nuts", "\$100.00", "\$25.00",
                "Subtotal", "\$125.00", "Discount", "\$5.00", "Shipping", "\$10.00", "GST", "\$13.00", "Total", "\$143.00",
                "Deliver to dock 2")) {
            assertTrue("PDF lacks $expected:\n$text", text.contains(expected))
        }

        val pages = PDFUtility(context).showPDF(file)
        // showPDF hands back one bitmap per page, and this order fills two pages.
        assertEquals(2, pages.size)
        assertTrue(pages[0].width > 0)

        val printed = File(context.cacheDir, "printed.pdf")
        // MODE_CREATE makes the file that the print adapter writes into.
        val destination = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE)
        var written: Array<out PageRange>? = null
        // There is no cancellation signal, and the callback only records the pages written; it is
        // checked right after onWrite returns.
        PdfDocumentAdapter(file.absolutePath).onWrite(arrayOf(PageRange.ALL_PAGES), destination, null,
            object : PrintDocumentAdapter.WriteResultCallback() {
                override fun onWriteFinished(pages: Array<out PageRange>) { written = pages }
            })
        assertEquals(PageRange.ALL_PAGES, written!!.single())
        // Printing copies the PDF byte for byte.
        assertArrayEquals(file.readBytes(), printed.readBytes())
    }

    @Test
    fun orderWithoutLinesPhotoOrSignatureStillGivesPdf() {
        // No lines, no photos and no signature; the header details must still be printed.
        val file = PDFUtility(context).createPDF(order(ArrayList(), ArrayList()))
        assertTrue(text(file).contains("Order No PO00001"))
    }

    @Test
    fun receiptsShowTheirLinesAsSubtotalAndTheirAmountAsTotal() {
        // The two item lines come to 2 × 10 + 1 × 5 = 25, which every layout must show; the amount
        // 24, which is 25 less the discount 3 plus the tax 2, must show as the total.
        val receipt = Invoices(serial = "R1", subtotalTitle = "Subtotal", discountTitle = "Discount", totalTitle = "Total",
            discountShow = true, discount = 3.0, tax = 2.0, amount = 24.0,
            items = arrayListOf(FbItems(description = "Bolts", qty = 2.0, rate = 10.0),
                FbItems(description = "Nuts", qty = 1.0, rate = 5.0), FbItems(name = "Less", discountType = 0, qty = 1.0, rate = 3.0)))
        val pdf = PDFUtility(context)
        // All five receipt layouts are checked; the file they return is nullable, so each one is
        // asserted to be present before it is read.
        for (file in listOf(pdf.createReceiptPdf2(receipt), pdf.createReceiptPdf3(receipt), pdf.createReceiptPdf4(receipt),
                pdf.createReceiptPDF1(receipt), pdf.createPDF(receipt))) {
            val text = text(file!!)
            assertTrue("no subtotal of the lines:\n$text", text.contains("\$25.00"))
            assertTrue("no total:\n$text", text.contains("\$24.00"))
        }
    }
}
