package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.DataTypes.FiguresType
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceFigures
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.BaseDirection
import com.itextpdf.layout.properties.TextAlignment
import java.io.IOException

class PDFUtility(private val context: Context) {

    /**
     * itemsAlign and fontSize start at 0 and are not assigned in the code shown. The footer height
     * and the text size read them as they are.
     */
    private var itemsAlign: Int = 0
    private var fontSize: Float = 0f

    @Throws(IOException::class)
    private fun getReceiptFooter(invoice: Invoices): Table {
        val table = Table(1).useAllAvailableWidth()
        val headingFont = PdfFontFactory.createFont("Helvetica")
        var height = 17f
        if (invoice.signTitle.isNotEmpty()) {
            val cell  = Cell(1, 1).setBorder(Border.NO_BORDER)

            if (isArabic(invoice.signTitle)) {
                // Arabic text in the font returned by FontController needs a taller row than the
                // 17 used for Helvetica, so the base height grows to 30 before scaling.
                height = 30f
                // Right-to-left direction, the Arabic font script and a font other than Helvetica
                // are applied together. Helvetica is not used on this branch.
                val paragraph = Paragraph(invoice.signTitle).setBaseDirection(BaseDirection.RIGHT_TO_LEFT)
                paragraph.setFont(FontController.getFontPath(context,10)).setFontSize(fontSize).setFontScript(Character.UnicodeScript.ARABIC)
                // Arabic titles follow the item alignment setting, while Latin titles are always
                // centred.
                paragraph.setTextAlignment(getTextAlignment(itemsAlign))
                cell.add(paragraph)
            } else {


                val paragraph = Paragraph(invoice.signTitle).setTextAlignment(TextAlignment.CENTER)
                paragraph.setFontSize(fontSize)
                paragraph.setFont(headingFont)
                cell.add(paragraph)
            }
            cell.setMarginTop(3f)
            cell.setMarginBottom(0f)
            table.addCell(cell)
        }

        // Footer height scales with the font size at 8 as the base. With fontSize 12, Latin text
        // gives 17 * 12 / 8 = 25.5 and Arabic text gives 30 * 12 / 8 = 45. The height is set even
        // when there is no signature title, so an empty footer still reserves space.
        table.setHeight(height * fontSize / 8)
        return table
    }

    private fun getReceiptFooter(invoice: Invoice): Table {
        val table = Table(1).useAllAvailableWidth()
        var height = 17f
        val headingFont = PdfFontFactory.createFont("Helvetica")
        if (invoice.signatureTitle.isNotEmpty()) {
            val cell  = Cell(1, 1).setBorder(Border.NO_BORDER)

            if (isArabic(invoice.signatureTitle)) {
                // Arabic titles get the taller base height of 30, as in the Invoices footer, so
                // the shaped glyphs fit the row.
                height = 30f
                // Right-to-left direction and the Arabic script are set together with the font
                // from FontController.
                val paragraph = Paragraph(invoice.signatureTitle).setBaseDirection(BaseDirection.RIGHT_TO_LEFT)
                paragraph.setFont(FontController.getFontPath(context,10)).setFontSize(fontSize).setFontScript(Character.UnicodeScript.ARABIC)
                paragraph.setTextAlignment(getTextAlignment(itemsAlign))
                cell.add(paragraph)
            } else {


                val paragraph = Paragraph(invoice.signatureTitle).setTextAlignment(TextAlignment.CENTER)
                paragraph.setFontSize(fontSize)
                paragraph.setFont(headingFont)
                cell.add(paragraph)
            }
            cell.setMarginTop(3f)
            cell.setMarginBottom(0f)
            table.addCell(cell)
        }

        // Same scaling as the other footer. With fontSize 12, the height is 25.5 for Latin text
        // and 45 for Arabic. Space is reserved even when the signature title is empty.
        table.setHeight(height * fontSize / 8)
        return table
    }

    private fun getInvoiceHeader(invoice: Invoice): Table {
        val table = Table(1).useAllAvailableWidth()
        var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        // An empty title falls back to "Invoice", so the header always has a title row.
        val titleParagraph = Paragraph(
            if (invoice.title.isNotEmpty()) invoice.title else
                "Invoice"
        )
        titleParagraph.setFontSize(30f)
        titleParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        titleParagraph.setMarginTop(0f)
        titleParagraph.setMarginBottom(0f)
        titleParagraph.setPadding(0f)
        // A leading of 1 with zero margins and padding packs the title and the detail lines
        // tightly together.
        titleParagraph.setMultipliedLeading(1f)
        cell.add(titleParagraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)

        val headingFont = PdfFontFactory.createFont("Helvetica")
        invoice.details.forEach {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var data = it.text
            // Detail types 2, 12 and 13 hold dates stored as dd-MM-yyyy
            if (it.type == 2 || it.type == 12 || it.type == 13) {
                // The stored dd-MM-yyyy text is re-rendered in the date format from the user's
                // settings. Its behaviour on text that does not match depends on stringToDate.
                data = dateToString(stringToDate(data, "dd-MM-yyyy"), SettingsModel(context).dateFormat)
            }
            val detailParagraph = Paragraph(it.title + " " + data)
            detailParagraph.setFontSize(12f)
            detailParagraph.setFont(headingFont)
            detailParagraph.setMarginTop(0f)
            detailParagraph.setMarginBottom(0f)
            detailParagraph.setPadding(0f)
            detailParagraph.setMultipliedLeading(1f)
            cell.add(detailParagraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }

        return table
    }

    @Throws(IOException::class)
    private fun getInvoiceHeader(invoice: Invoices): Table {
        val table = Table(1).useAllAvailableWidth()
        var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        val titleParagraph = Paragraph(
            if (invoice.invoiceTitle.isNotEmpty()) invoice.invoiceTitle else
                "Invoice"
        )
        titleParagraph.setFontSize(30f)
        titleParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        titleParagraph.setMarginTop(0f)
        titleParagraph.setMarginBottom(0f)
        titleParagraph.setPadding(0f)
        titleParagraph.setMultipliedLeading(1f)
        cell.add(titleParagraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)

        val headingFont = PdfFontFactory.createFont("Helvetica")
        // A null details list adds no rows, leaving only the title cell.
        invoice.details?.forEachIndexed {
                index, item ->
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var data = item.details
            // The second detail holds a date stored as dd-MM-yyyy
            if (index == 1) {
                data = dateToString(stringToDate(data, "dd-MM-yyyy"), SettingsModel(context).dateFormat)
            }
            val detailParagraph = Paragraph(item.name + " " + data)
            detailParagraph.setFontSize(12f)
            detailParagraph.setFont(headingFont)
            detailParagraph.setMarginTop(0f)
            detailParagraph.setMarginBottom(0f)
            detailParagraph.setPadding(0f)
            detailParagraph.setMultipliedLeading(1f)
            cell.add(detailParagraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }

        return table
    }

    private fun getInvoiceFigures(invoice: Invoice): Table {
        val table = Table(2).useAllAvailableWidth()

        val headingFont = PdfFontFactory.createFont("Helvetica")
        // Hidden figures add no cells. Each visible one fills a full row of two, keeping titles
        // and values paired.
        invoice.figures.forEach {
            if (it.visible) {
                var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                val detailParagraph = Paragraph(it.title)
                detailParagraph.setFont(headingFont)
                detailParagraph.setMarginTop(0f)
                detailParagraph.setMarginBottom(0f)
                detailParagraph.setPadding(0f)
                // Total and BalanceDue are emphasised: bold at 14pt against 12pt for the other
                // rows. The value cell below repeats the same test so both halves of the row
                // match.
                if (it.type == FiguresType.Total.type || it.type == FiguresType.BalanceDue.type) {
                    detailParagraph.setBold().setFontSize(14f)
                } else {
                    detailParagraph.setFontSize(12f)
                }
                detailParagraph.setMultipliedLeading(1f)
                cell.add(detailParagraph)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)
                table.addCell(cell)


                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                // Values are formatted with the currency from the given context and right-aligned
                // against the title column.
                val figureParagraph = Paragraph(toFormatStringWithCurrency(it.value, context)).setTextAlignment(TextAlignment.RIGHT)
                figureParagraph.setMarginTop(0f)
                figureParagraph.setMarginBottom(0f)
                figureParagraph.setPadding(0f)
                if (it.type == FiguresType.Total.type || it.type == FiguresType.BalanceDue.type) {
                    figureParagraph.setBold().setFontSize(14f)
                } else {
                    figureParagraph.setFontSize(12f)
                }
                figureParagraph.setMultipliedLeading(1f)
                cell.add(figureParagraph)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)
                table.addCell(cell)
            }
        }

        return table
    }

    @Throws(IOException::class)
    private fun getInvoiceFigures(invoice: Invoices): Table {
        val table = Table(2).useAllAvailableWidth()

        val headingFont = PdfFontFactory.createFont("Helvetica")
        // The fixed model fields are wrapped as InvoiceFigures so both figure tables share the
        // same row layout. The list order here is the printed order.
        val figures = ArrayList<InvoiceFigures>()
        figures.add(InvoiceFigures(0, invoice.subtotalTitle,invoice.amount,
            FiguresType.Subtotal.type, invoice.subtotalShow))
        figures.add(InvoiceFigures(0, invoice.discountTitle,invoice.discount,
            FiguresType.Discount.type, invoice.discountShow))
        figures.add(InvoiceFigures(0, invoice.taxTitle,invoice.tax,
            FiguresType.Tax1.type, invoice.taxShow))
        figures.add(InvoiceFigures(0, invoice.taxTitle2,invoice.tax2,
            FiguresType.Tax1.type, invoice.taxShow2))
        // The Total row takes its value from invoice.amount, the same field used for Subtotal.
        figures.add(InvoiceFigures(0, invoice.totalTitle,invoice.amount,
            FiguresType.Total.type, invoice.totalShow))
        figures.add(InvoiceFigures(0, invoice.changeTitle,invoice.unpaid,
            FiguresType.BalanceDue.type, invoice.unPaidShow))
        figures.add(InvoiceFigures(0, invoice.paidTitle,invoice.paid,
            FiguresType.PaidAmount.type, invoice.paidShow))
        // Each visible figure adds exactly two cells, title then value. This fills one row of the
        // two-column table, so skipping a figure never misaligns later rows.
        figures.forEach {
            if (it.visible) {
                var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                val detailParagraph = Paragraph(it.title)
                detailParagraph.setFont(headingFont)
                detailParagraph.setMarginTop(0f)
                detailParagraph.setMarginBottom(0f)
                detailParagraph.setPadding(0f)
                if (it.type == FiguresType.Total.type || it.type == FiguresType.BalanceDue.type) {
                    detailParagraph.setBold().setFontSize(14f)
                } else {
                    detailParagraph.setFontSize(12f)
                }
                detailParagraph.setMultipliedLeading(1f)
                cell.add(detailParagraph)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)
                table.addCell(cell)


                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                val figureParagraph = Paragraph(toFormatStringWithCurrency(it.value, context)).setTextAlignment(TextAlignment.RIGHT)
                figureParagraph.setMarginTop(0f)
                figureParagraph.setMarginBottom(0f)
                figureParagraph.setPadding(0f)
                if (it.type == FiguresType.Total.type || it.type == FiguresType.BalanceDue.type) {
                    figureParagraph.setBold().setFontSize(14f)
                } else {
                    figureParagraph.setFontSize(12f)
                }
                figureParagraph.setMultipliedLeading(1f)
                cell.add(figureParagraph)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)
                table.addCell(cell)
            }
        }

        return table
    }

    private fun getComments(invoice: Invoice): Table {
        // Five columns: the comment block spans 3, and a borderless 2-column spacer fills out each
        // row so the block sits on the left.
        val table = Table(5).useAllAvailableWidth()
        val headingFont = PdfFontFactory.createFont("Helvetica")
        val headingBoldFont = PdfFontFactory.createFont("Helvetica-Bold")
        // Comments appear only when they are both switched on and non-empty. Otherwise the table
        // has no cells.
        if (invoice.showComments && invoice.comments.isNotEmpty()) {
            var cell = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell.setBackgroundColor(color)
            val paymentMethodTitleParagraph = Paragraph(invoice.commentsTitle)
            paymentMethodTitleParagraph.setFontSize(12f)
            paymentMethodTitleParagraph.setFont(headingBoldFont)
            paymentMethodTitleParagraph.setMarginTop(0f)
            paymentMethodTitleParagraph.setMarginBottom(0f)
            paymentMethodTitleParagraph.setPadding(0f)
            paymentMethodTitleParagraph.setMultipliedLeading(1f)
            cell.add(paymentMethodTitleParagraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingTop(2f)
            cell.setPaddingBottom(2f)
            table.addCell(cell)
            // The borderless spacer completes the five-column row after the 3-column title cell.
            cell = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cell)

            // The body cell drops its bottom border, so only the title band is boxed above and
            // below.
            cell = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER).setBorderBottom(
                Border.NO_BORDER)
            val paymentMethodParagraph = Paragraph(invoice.comments)
            paymentMethodParagraph.setFontSize(10f)
            paymentMethodParagraph.setFont(headingFont)
            cell.add(paymentMethodParagraph)
            table.addCell(cell)
            cell = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cell)
        }

        return table
    }

    @Throws(IOException::class)
    private fun getComments(invoice: Invoices): Table {
        val table = Table(5).useAllAvailableWidth()
        val headingFont = PdfFontFactory.createFont("Helvetica")
        val headingBoldFont = PdfFontFactory.createFont("Helvetica-Bold")
        // For Invoices this block shows the payment method, and it is skipped when that field is
        // empty. There is no separate show flag here.
        if (invoice.paymentMethod.isNotEmpty()) {
            var cell = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell.setBackgroundColor(color)
            val paymentMethodTitleParagraph = Paragraph(invoice.paymentMethodTitle)
            paymentMethodTitleParagraph.setFontSize(12f)
            paymentMethodTitleParagraph.setFont(headingBoldFont)
            paymentMethodTitleParagraph.setMarginTop(0f)
            paymentMethodTitleParagraph.setMarginBottom(0f)
            paymentMethodTitleParagraph.setPadding(0f)
            paymentMethodTitleParagraph.setMultipliedLeading(1f)
            cell.add(paymentMethodTitleParagraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingTop(2f)
            cell.setPaddingBottom(2f)
            table.addCell(cell)
            // The spacer keeps each five-column row complete after the 3-column cell.
            cell = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cell)

            cell = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER).setBorderBottom(
                Border.NO_BORDER)
            val paymentMethodParagraph = Paragraph(invoice.paymentMethod)
            paymentMethodParagraph.setFontSize(10f)
            paymentMethodParagraph.setFont(headingFont)
            cell.add(paymentMethodParagraph)
            table.addCell(cell)
            cell = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cell)
        }

        return table
    }

}
