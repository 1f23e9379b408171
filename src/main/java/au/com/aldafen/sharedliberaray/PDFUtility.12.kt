package au.com.aldafen.sharedliberaray

import android.content.Context
import android.util.Log
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.colors.Color
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.kernel.pdf.canvas.PdfCanvas
import com.itextpdf.kernel.pdf.canvas.draw.ILineDrawer
import com.itextpdf.kernel.pdf.canvas.draw.SolidLine
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.LineSeparator
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class PDFUtility(private val context: Context) {

    private val backColor = DeviceRgb(245, 245, 245)

    // Accent colours of the built-in templates, indexed by newTemplate - 1
    private val colors = arrayOf<DeviceRgb>(
        DeviceRgb(255, 255, 255),
        DeviceRgb(223, 184, 101),
        DeviceRgb(200, 215, 225),
        DeviceRgb(195, 215, 205),
        DeviceRgb(230, 200, 200)
    )

    var fontSize = 0.0f

    // Offset for positioning elements
    private var offset = 0f

    lateinit var document: Document

    /**
     * This handler runs at the start of every page, including pages opened by AreaBreak. It fills
     * the whole page rectangle with light grey before any content is drawn, so the fill sits
     * beneath the content.
     */
    class PageBackgroundsEvent : IEventHandler {
        override fun handleEvent(event: Event?) {

            val docEvent = event as PdfDocumentEvent
            val page = docEvent.page
            val canvas = PdfCanvas(page)

            val rect = page.pageSize

            val color: Color = DeviceRgb(245, 245, 245)

            canvas.saveState()
                .setFillColor(color)
                .setStrokeColor(color)
                .rectangle(rect.left, rect.bottom, rect.width, rect.height)
                .fillStroke()
                .restoreState()
        }
    }

    @Throws(FileNotFoundException::class)
    fun createReceiptList(head: List<String>, items: List<List<String>>): File {
        offset = 0f

        // The list always goes to the same file name, so each call overwrites the previous list.
        val file = File(context.filesDir, "receipts_list.pdf")
        if (file.exists()) {
            file.delete()
        }

        Log.d("print",SettingsModel(context).paperType.toString())

        // Paper type 0 is A6 and 1 is A4. Any other value gives a custom 297 x 503 point page.
        val pageSize = when (SettingsModel(context).paperType) {
            0 -> PageSize.A6
            1 -> PageSize.A4
            else -> PageSize(297f, 503f)
        }
        // These fields are read by the table builders, so they must be set before any of them is
        // called.
        pageHeight = pageSize.height
        pageWidth = pageSize.width

        // Initialize PDF document
        val pdfDoc = PdfDocument(PdfWriter(FileOutputStream(file)))

        val evenClass = PageBackgroundsEvent()

        pdfDoc.addEventHandler(PdfDocumentEvent.START_PAGE, evenClass)


        document = Document(pdfDoc, pageSize)
        // All document margins are zero. Spacing comes from the margins set on each table instead.
        document.setTopMargin(0f)
        document.setBottomMargin(0f)
        document.setLeftMargin(0f)
        document.setRightMargin(0f)

        // Build PDF content
        document.add(getReceiptsTable(head,items))

        // Close document

        document.close()

        return file
    }


    private var pageWidth = 0f

    private var pageHeight = 0f

    private var maxCustomerWidth = 0f

    private var logoVisible = false

    fun createReceiptPDF1(invoice: Invoices) : File? {
        // Newer templates are rendered by their dedicated builders
        if (SettingsModel(this.context).newTemplate in 6..10) {
            return createReceiptPdf2(invoice)
        }
        if (SettingsModel(this.context).newTemplate in 11..16) {
            return createReceiptPdf3(invoice)
        }
        if (SettingsModel(this.context).newTemplate in 17..21) {
            return createReceiptPdf4(invoice)
        }
        // Templates above 21 are split by parity: even numbers go to createReceiptPDF and odd
        // numbers to createReceiptPDF5. Templates 1 to 5 and anything 0 or below fall through to
        // the layout built below.
        if (SettingsModel(this.context).newTemplate > 21 && SettingsModel(this.context).newTemplate % 2 == 0) {
            return createReceiptPDF(invoice)
        }
        if (SettingsModel(this.context).newTemplate > 21 && SettingsModel(this.context).newTemplate % 2 == 1) {
            return createReceiptPDF5(invoice)
        }

        // The offset field is shared by every call on this instance, so it is reset before each
        // document is built.
        offset = 0f

        // Slashes are stripped so the serial works as a single file name inside filesDir rather
        // than as a path. For example, "A/12" becomes "A12.pdf". Any earlier file with that name
        // is replaced.
        val file = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")
        if (file.exists()) {
            file.delete()
        }

        Log.d("print",SettingsModel(this.context).paperType.toString())

        val pageSize = when(SettingsModel(this.context).paperType) {
            0 -> PageSize.A6
            1 -> PageSize.A4
            else ->  PageSize(297F, 503F)
        }

        pageHeight = pageSize.height
        pageWidth = pageSize.width

        return try {

            val pdfDoc = PdfDocument(PdfWriter(FileOutputStream(file)))

            pdfDoc.addEventHandler(PdfDocumentEvent.START_PAGE, PageBackgroundsEvent())

            document = Document(pdfDoc, pageSize)

            document.setTopMargin(0f)
            document.setBottomMargin(0f)
            document.setLeftMargin(0f)
            document.setRightMargin(0f)

            document = document.setBackgroundColor(backColor)

            val toTable = getReceiptCompanyDataTable1(invoice)

            val customer = getCustomerHeader1(invoice)

            val w = pageWidth * 0.9f

            // The right column is maxCustomerWidth wide and the left takes the rest of 90% of the
            // page width. That field is read only after getCustomerHeader1 has run.
            val table = Table(floatArrayOf(w - maxCustomerWidth, maxCustomerWidth)).useAllAvailableWidth()

            val column1 = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP).setTextAlignment(TextAlignment.LEFT)
            val column2 = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP).setTextAlignment(TextAlignment.RIGHT)

            // The company and customer tables are padded with empty borderless cells until they
            // have the same row count. Both columns then end on the same row.
            val rows = maxOf(toTable.numberOfRows, customer.numberOfRows)

            while (toTable.numberOfRows < rows) {
                toTable.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            }

            while (customer.numberOfRows < rows) {
                customer.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            }

            offset += 50f

            toTable.setMarginBottom(0f)
            customer.setMarginTop(0f)
            customer.setMarginBottom(0f)

            column1.add(toTable.setMarginTop(if (logoVisible) {pageHeight / 40} else {pageHeight / 20}).setMarginLeft(pageWidth / 10))
            // The top margins scale with page height. On A4 (842 points tall) with a logo, the
            // customer margin is 120 * 842 / 3508 ≈ 28.8 plus 842 / 20 ≈ 42.1, giving about 70.9
            // points.
            column2.add(customer.setMarginTop(if (logoVisible) {120f * pageHeight / 3508f + pageHeight / 20} else {pageHeight / 20}).setMarginRight(pageWidth / 10))
            table.addCell(column1)
            table.addCell(column2.setHorizontalAlignment(HorizontalAlignment.RIGHT))

            table.setMarginTop(0f)

            document.add(table)

            // The columns are 5%, 90% and 5% of the page width. Every row must add exactly three
            // cells, margin, content, margin, or the following cells shift into the wrong columns.
            val invoiceDetails = Table(floatArrayOf(pageWidth * 0.05f, pageWidth * 0.9f, pageWidth * 0.05f)).useAllAvailableWidth().setMargin(0f)

            // The body, links, footer, photos and final page are added only for templates 1 to 5,
            // which also keeps the colors index in range. For any other value that reaches here,
            // the PDF holds only the header table.
            if (SettingsModel(this.context).newTemplate-1 < 5 && SettingsModel(this.context).newTemplate > 0) {
                // draw top line

                val lineColor: DeviceRgb = colors[SettingsModel(this.context).newTemplate-1]
                val lineCell = Cell(1,1).setBorder(Border.NO_BORDER).setWidth(pageWidth * 0.9f).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER).setHeight(37 * pageHeight / 3508)

                // The line thickness scales with page height. On A4 it is 37 * 842 / 3508 ≈ 8.9
                // points.
                val line = SolidLine(37f * pageHeight / 3508f)
                line.color = lineColor

                lineCell.add(LineSeparator(line as ILineDrawer).setBorder(Border.NO_BORDER).setMargin(0f).setPadding(0f))

                invoiceDetails.addCell(createMarginCell())
                invoiceDetails.addCell(lineCell.setVerticalAlignment(VerticalAlignment.TOP).setMargin(0f).setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(createMarginCell())


                val c1 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                        .setTextAlignment(TextAlignment.CENTER)

                invoiceDetails.addCell(createMarginCell())
                c1.add(getReceiptHeader1(invoice))
                invoiceDetails.addCell(c1.setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(createMarginCell())

                invoiceDetails.addCell(createMarginCell())
                val c2 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                        .setTextAlignment(TextAlignment.CENTER)
                c2.add(getReceiptItems1(invoice).setMarginLeft(pageWidth/20).setMarginRight(pageWidth/20).setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(c2.setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(createMarginCell())

                invoiceDetails.addCell(createMarginCell())
                val c3 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                        .setTextAlignment(TextAlignment.CENTER)
                c3.add(getReceiptFigures1(invoice).setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(c3.setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(createMarginCell())

                invoiceDetails.addCell(createMarginCell())
                val c4 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                        .setTextAlignment(TextAlignment.CENTER)

                c4.add(getSignature1(invoice).setMarginLeft(pageWidth/20).setMarginRight(pageWidth/20).setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(c4.setBackgroundColor(DeviceRgb(255, 255, 255)))

                invoiceDetails.addCell(createMarginCell())

                document.add(invoiceDetails)

                document.add(getReceiptSnsLinks1(invoice).useAllAvailableWidth())
                document.add(getReceiptFooter1(invoice).useAllAvailableWidth())

                // Attached photos start on a new page of the same size.
                if (invoice.photosAttachedencoded.size > 0) {
                    document.add(AreaBreak(pageSize))
                    document.add(getPhotos(invoice).setMarginTop(pageHeight/20).setMarginBottom(pageHeight/20))
                }

                // The final page is added only when the invoice asks for it, after any photo page.
                if (invoice.showLastPage) {
                    document.add(AreaBreak(pageSize))
                    document.add(getReceiptFinalPage1(invoice).useAllAvailableWidth().setMarginRight(pageWidth/10).setMarginLeft(pageWidth/10).setMarginTop(pageHeight/20).setMarginBottom(pageHeight/20))
                }
            }

            document.close()

            file // Return the PDF file
        } catch (e: Exception) {
            null
        }
        catch (e: NoClassDefFoundError) {
            null
        }
    }

    /**
     * This builder catches nothing, so write and layout errors reach the caller. It uses a local
     * Document, not the document field, and non-zero page margins.
     */
    fun createReceiptPDF(invoice: DataTypes.Invoice): File {
        val file = File(context.filesDir, invoice.serial + ".pdf")
        if (file.exists()) {
            file.delete()
        }

        val pageSize: PageSize = when (SettingsModel(this.context).paperType) {
            0 -> PageSize.A6
            1 -> PageSize.A4
            else -> PageSize(297F, 503F)
        }

        // Initialize PDF document

        val pdfDoc = PdfDocument(PdfWriter(FileOutputStream(file)))

        val document = Document(pdfDoc, pageSize)

        document.setTopMargin(10.0f)
        document.setBottomMargin(5.0f)
        document.setLeftMargin(15.0f)
        document.setRightMargin(15.0f)

        val table = Table(floatArrayOf(300f)).useAllAvailableWidth()
        val c =
            Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                .setTextAlignment(TextAlignment.CENTER)

        val toTable = getReceiptHeader(invoice)
        val reTable = getReceiptCompanyDataTable(invoice)

        val rows = maxOf(reTable.numberOfRows, toTable.numberOfRows)

        while (reTable.numberOfRows < rows) {
            reTable.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
        }

        while (toTable.numberOfRows < rows) {
            toTable.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
        }

        reTable.setMarginBottom(0f)
        toTable.setMarginTop(0f)
        toTable.setMarginBottom(0f)

        c.add(reTable)
        c.add(toTable)

        table.addCell(c)

        table.setMarginTop(0f)
        // Add content to the document
        document.add(table)

        val table1 = Table(floatArrayOf(300f)).useAllAvailableWidth()
        val c1 =
            Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                .setTextAlignment(TextAlignment.CENTER)
        c1.add(getReceiptItems(invoice))
        table1.addCell(c1)
        document.add(getReceiptItems(invoice))
        // Add figures
        document.add(getReceiptFigures(invoice))

        // Add comments
        document.add(getReceiptComments(invoice))

        var space = document.renderer.currentArea.bBox.width
        var table2 = getReceiptPromoLinks(invoice)
        var table3 = getReceiptSnsLinks(invoice)
        var table4 = getReceiptFooter(invoice)

        val tableX = Table(1)
        tableX.setVerticalAlignment(VerticalAlignment.BOTTOM)
            .setBorder(Border.NO_BORDER).useAllAvailableWidth()

        val c2 = Cell(1, 1).setBorder(Border.NO_BORDER)

        // Space left on the current page, used to push the footer to the bottom
        val h = document.renderer.currentArea.bBox.height
        var totalHeight: Float

        // The footer height plus 20 points of slack is compared with the free space. The other
        // tables are counted only when they will actually be added.
        totalHeight = table4.height.value + 20

        // The promo links are included only when commentsTitle is non-empty. This condition must
        // stay the same as the one used when adding them below, or the measured height will not
        // match what is drawn.
        if (invoice.commentsTitle.length > 0) {
            totalHeight += table2.height.value
        }

        // Likewise, the social links are counted only when tax2Title is non-empty.
        if (invoice.tax2Title.length > 0) {
            totalHeight += table3.height.value
        }

        // When everything fits, the tables go into one cell as tall as the free space and aligned
        // to its bottom, which pins them to the foot of the page. Otherwise they are added in
        // normal flow and may continue on a new page.
        if (totalHeight < h) {
            c2.setHeight(h)
            tableX.setHeight(h)
            c2.setVerticalAlignment(VerticalAlignment.BOTTOM)

            if (invoice.commentsTitle.length > 0) {
                c2.add(table2)
            }

            if (invoice.tax2Title.length > 0) {
                c2.add(table3)
            }

            c2.add(table4)
            tableX.addCell(c2)
            document.add(tableX)
        } else {

            if (invoice.commentsTitle.length > 0) {
                document.add(table2)
            }

            if (invoice.tax2Title.length > 0) {
                document.add(table3)
            }

            document.add(table4)

        }

        // Close document
        document.close()

        return file // Return the PDF file

    }

}
