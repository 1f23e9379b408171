package au.com.aldafen.sharedliberaray

import android.content.Context
import android.util.Log
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.IOException
import java.util.Date
import kotlin.math.max

// Builds the receipt and invoice header tables and the customer address block.
class PDFUtility {

    /**
     * Builds a one-column table: a first row combining the date-type title, formatted date and
     * type-20 serial, then one row per remaining detail, then an optional customer line.
     */
    private fun getReceiptHeader(invoice: DataTypes.Invoice): Table {
        val table = Table(1).useAllAvailableWidth().setMarginTop(0f)

        var madeOn = ""
        var invoiceSer = ""
        var serTitle = ""
        for (i in invoice.details) {
            val details = i.text


            // Types 2, 12 and 13 all supply the date; if more than one is present the last one
            // wins, for both the title and the date.
            if (i.type == 2 || i.type == 12 || i.type == 13) {
                serTitle = i.title
                // The stored text must parse as dd-MM-yyyy before it is reformatted with the
                // user's chosen date format.
                madeOn = dateToString(stringToDate(details, "dd-MM-yyyy"), SettingsModel(context).dateFormat)
            }
            if (i.type == 20) {
                invoiceSer = details
            }
        }

        // With no date or serial detail this still prints " - ", since both parts start as empty
        // strings.
        var date = "$madeOn - $invoiceSer"

        var cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
            .setHorizontalAlignment(getAlignment(headerAlign))
        var paragraph = Paragraph("$serTitle $date").setTextAlignment(getTextAlignment(headerAlign))


        paragraph.setFontSize(fontSize)
        paragraph.setFont(fontUsed)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)

        table.addCell(cell)
        for (i in invoice.details) {
            // Every detail already folded into the first row is skipped so it is not printed
            // twice.
            if (i.type != 2 && i.type != 12 && i.type != 13 && i.type != 20) {
                cell = Cell(1, 1)
                    .setBorder(Border.NO_BORDER)
                    .setHorizontalAlignment(getAlignment(headerAlign))
                val details = i.text
                paragraph = Paragraph(i.title + " " + details).setTextAlignment(getTextAlignment(headerAlign))

                paragraph.setFontSize(fontSize)
                paragraph.setFont(fontUsed)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setPadding(0f)
                paragraph.setMultipliedLeading(1f)

                cell.add(paragraph)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)

                table.addCell(cell)
            }
        }

        // The empty-string check only decides whether to look up the contact; the printed details
        // come from the database row fetched by customerId, and nothing is printed if that lookup
        // returns null.
        if (invoice.customer != "") {
            val customer = DatabaseHandler(context).selectCustomerContact(invoice.customerId)
            if (customer != null) {
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                var sCustomerInfo = "To: " + customer.contactName
                // Each optional field is appended with a comma only when non-empty, so missing
                // phone, email or address leaves no stray separators.
                sCustomerInfo += if (customer.phone.length > 0) ", " + customer.phone else ""
                sCustomerInfo += if (customer.email.length > 0) ", " + customer.email else ""
                sCustomerInfo += if (customer.billingAddress.length > 0) ", " + customer.billingAddress else ""

                paragraph = Paragraph(sCustomerInfo)
                paragraph.setFontSize(fontSize)
                paragraph.setFont(fontUsed)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setPadding(0f)
                paragraph.setMultipliedLeading(1f)

                cell.add(paragraph)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)

                table.addCell(cell)
            }
        }
        return table
    }

    @Throws(IOException::class)
    private fun getReceiptHeader(invoice: Invoices): Table {
        val table = Table(1).useAllAvailableWidth().setMarginTop(0f)

        // The time of day is taken from invoice.time, not from the timestamp.
        var date = dateToString(Date((invoice.madeOnTimeStamp * 1000).toLong()), "MMMM/dd/yyyy") + " - " + invoice.time

        val cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
            .setHorizontalAlignment(getAlignment(headerAlign))
        val paragraph = Paragraph("\n" + invoice.dateTitle + " " + date + " \n " + invoice.serialTitle + " " + invoice.serial).setTextAlignment(getTextAlignment(headerAlign))

        paragraph.setFontSize(fontSize)
        // Helvetica is one of the standard PDF fonts, so it is created without loading a font
        // file; createFont can throw IOException, hence the @Throws.
        paragraph.setFont(PdfFontFactory.createFont("Helvetica"))
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)

        table.addCell(cell)

        //second row
        val details = invoice.details
        if (details != null) {
            for (i in details.indices) {
                // Details at indices 1 and 2 are not printed here.
                if (i != 1 && i != 2) {
                    val cell = Cell(1, 1)
                        .setBorder(Border.NO_BORDER)
                        .setHorizontalAlignment(getAlignment(headerAlign))
                    val value = details[i].details
                    val paragraph = Paragraph(details[i].name + " " + value).setTextAlignment(getTextAlignment(headerAlign))

                    paragraph.setFontSize(fontSize)
                    paragraph.setFont(PdfFontFactory.createFont("Helvetica"))
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setPadding(0f)
                    paragraph.setMultipliedLeading(1f)

                    cell.add(paragraph)
                    cell.setMarginTop(0f)
                    cell.setMarginBottom(0f)
                    cell.setPaddingBottom(0f)

                    table.addCell(cell)
                }
            }
        }
        val customer = invoice.customer
        if (customer != null) {
            val customerCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var sCustomerInfo = "To: " + customer.name
            sCustomerInfo += if (customer.mobile.length > 0) ", " + customer.mobile else ""
            sCustomerInfo += if (customer.email.length > 0) ", " + customer.email else ""
            sCustomerInfo += if (customer.address1.length > 0) ", " + customer.address1 else ""
            val customerPara = Paragraph(sCustomerInfo)
            customerPara.setFontSize(fontSize)
            customerPara.setFont(PdfFontFactory.createFont("Helvetica"))
            customerPara.setMarginTop(0f)
            customerPara.setMarginBottom(0f)
            customerPara.setPadding(0f)
            customerPara.setMultipliedLeading(1f)

            customerCell.add(customerPara)
            customerCell.setMarginTop(0f)
            customerCell.setMarginBottom(0f)
            customerCell.setPaddingBottom(0f)

            table.addCell(customerCell)
        }

        return table
    }

    lateinit var document: Document

    var maxCustomerWidth = 0f
    /**
     * Returns a two-column label/info table for the customer, or an empty one-column table when
     * there is none.
     */
    private fun getCustomerHeader1(invoice: Invoices): Table {
        var offsetPlus = pageHeight / 20f
        // Reset on every call so a call without a customer leaves zero rather than the width
        // measured for an earlier invoice.
        maxCustomerWidth = 0f
        val customer = invoice.customer
        if (customer != null) {
            val customerCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var paragraph = Paragraph("TO: ")
            // Font sizes scale from a 3508-unit reference page height; with pageHeight 3508 and
            // fontSize 10 this gives 50, and halving pageHeight halves it to 25.
            paragraph.setFontSize(pageHeight * 50f / 3508f * fontSize / 10f)
            paragraph.setFont(FontController.getFontPath(context, 11))
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setPadding(0f)
            paragraph.setMultipliedLeading(1f)

            val w1 = getRealParagraphWidth(document, paragraph)

            customerCell.add(paragraph)
            customerCell.setMarginTop(0f)
            customerCell.setMarginBottom(0f)
            customerCell.setPaddingBottom(0f)

            val infoCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            // Each non-empty field goes on its own line; empty entries in customer.details are
            // skipped so no blank lines appear.
            val mobile = customer.name + if (customer.mobile.length > 0) "\n" + customer.mobile else ""
            var sCustomerInfo = mobile + if (customer.email.length > 0) "\n" + customer.email else ""
            sCustomerInfo += if (customer.address1.length > 0) "\n" + customer.address1 else ""
            for (d in customer.details) {
                if (d.length > 0) {
                    sCustomerInfo += "\n$d"
                }
            }
            // Spaces replaced so the measured width matches a single unbroken line
            val measuredInfo = sCustomerInfo.replace(" ", "_")
            paragraph = Paragraph(sCustomerInfo)
            paragraph.setFontSize(pageHeight * 40f / 3508f * fontSize / 10f)
            paragraph.setFont(FontController.getFontPath(context, 11))
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            val p = Paragraph(measuredInfo)
            p.setFontSize(pageHeight * 40f / 3508f * fontSize / 10f)
            p.setFont(FontController.getFontPath(context, 11))
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            // Width is the widest unbroken info line plus 10% headroom, plus the "TO: " label
            // width; it fixes the info column at maxCustomerWidth - w1 so the table never wraps
            // the customer lines.
            maxCustomerWidth = 1.1f * getRealParagraphWidth(document, p) + w1
            paragraph.setPadding(0f)
            paragraph.setMultipliedLeading(1f)

            infoCell.add(paragraph)
            infoCell.setMarginTop(0f)
            infoCell.setMarginBottom(0f)
            infoCell.setPaddingBottom(0f)

            val table = Table(floatArrayOf(w1, maxCustomerWidth - w1)).setMarginTop(0f)
            table.addCell(customerCell.setTextAlignment(TextAlignment.RIGHT))
            table.addCell(infoCell.setTextAlignment(TextAlignment.LEFT))

            return table
        } else offset = max(offset, offsetPlus)

        Log.d("print", maxCustomerWidth.toString())
        return Table(1)
    }

    private fun getReceiptHeader1(invoice: Invoices): Table {
        // Column widths run 1:2:2 across 80% of the page width, so for a 1000-unit page they are
        // 160, 320 and 320, with a twentieth of the page as the left and right margins.
        val table = Table(floatArrayOf(0.8f * pageWidth / 5, 2 * 0.8f * pageWidth / 5, 2.0f * 0.8f * pageWidth / 5)).useAllAvailableWidth().setMarginTop(0f).setMarginLeft(pageWidth / 20f).setMarginRight(pageWidth / 20f)
        var cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
        var value = invoice.serialTitle
        var paragraph = Paragraph(value)
        paragraph.setFontSize(pageHeight * 80f / 3508f * fontSize / 10f)
        paragraph.setFont(FontController.getFontPath(context, 12))

        paragraph.setMargin(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        cell.add(paragraph)
        cell.setMargin(0f)
        cell.setPadding(0f)

        table.addCell(cell.setTextAlignment(TextAlignment.LEFT))

        cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
        value = invoice.serial
        paragraph = Paragraph(value)
        paragraph.setFontSize(pageHeight * 80f / 3508f * fontSize / 10f)
        paragraph.setFont(FontController.getFontPath(context, 12))
        // newTemplate is treated as 1-based here; a value of 0 or one above the size of colors
        // throws an index error.
        paragraph.setFontColor(colors[SettingsModel(context).newTemplate - 1])

        paragraph.setMargin(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        cell.add(paragraph)
        cell.setMargin(0f)
        cell.setPadding(0f)

        table.addCell(cell.setTextAlignment(TextAlignment.LEFT))

        // madeOnTimeStamp is in seconds and Date needs milliseconds, so it is multiplied by 1000
        // before the conversion to Long.
        val ts = (invoice.madeOnTimeStamp * 1000).toLong()
        val d = Date(ts)

        cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
        value = dateToString(d, "MMM dd, yyyy")
        paragraph = Paragraph(value)
        Log.d("details", dateToString(d, "MMM dd, yyyy"))
        paragraph.setFontSize(pageHeight * 70f / 3508f * fontSize / 10f)
        paragraph.setFont(FontController.getFontPath(context, 12))
        paragraph.setFontColor(fontDateColor)
        paragraph.setMargin(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        cell.add(paragraph)
        cell.setMargin(0f)
        cell.setPadding(0f)

        table.addCell(cell.setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.MIDDLE))
        // Advances the running vertical offset by a fixed 270 reference units of page height for
        // this header; callers placing later blocks rely on offset having grown.
        offset += 270f * pageHeight / 3508f
        return table.setMarginTop(pageHeight * 110f / 3508f * fontSize / 10f).setMarginBottom(80 * pageHeight / 3508)
    }

    private val context: Context
    private var offset: Float = 0.toFloat()
    private var pageWidth: Float = 0.toFloat()
    private var pageHeight: Float = 0.toFloat()
    private var headerAlign: Int = 0
    private var fontUsed: PdfFont? = null
    private var fontSize: Float = 0.toFloat()
    private val fontDateColor: DeviceRgb
    private val colors: Array<DeviceRgb>

}
