/*
 * Builds an invoice or receipt PDF with iText layout elements, as extension functions on
 * PDFUtility that share its page size, fontSize, context, document, logoVisible and a running
 * offset. createReceiptPdf2 drives the flow: it picks the page size, sets pageHeight, pageWidth
 * and document, then calls the other builders in page order and adds each table they return to the
 * document. The builders size text and margins from pageHeight, pageWidth and fontSize, so those
 * must be set before any builder runs. getReceiptCompanyDataTable2 sets logoVisible, which
 * createReceiptPdf2 reads afterwards to line up the company and customer blocks, and several
 * builders add to offset as they lay out rows.
 */
package au.com.aldafen.sharedliberaray

import android.util.Log

import au.com.aldafen.sharedliberaray.models.Invoices

import com.itextpdf.io.exceptions.IOException
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.borders.SolidBorder
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.layout.LayoutArea
import com.itextpdf.layout.layout.LayoutContext
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment

import java.io.File
import java.io.FileOutputStream
import java.util.Date

import kotlin.math.max

/**
 * Two-column row with the serial title and number on the left and the creation date on the right,
 * both grey. Text sizes here and below are N * pageHeight / 3508 scaled by fontSize / 10, so they
 * follow the page size: on A4 (842 points high) with fontSize 10, N = 50 gives about 12 points.
 */
fun PDFUtility.getReceiptHeader2(invoice: Invoices): Table {
    val table = Table(2)
    table.useAllAvailableWidth()
    // The document has zero left and right margins, so each table sets its own inset of 1/20 of
    // the page width per side.
    table.setMarginRight(pageWidth / 20)
    table.setMarginLeft(pageWidth / 20)

    val paragraHeadingLeft = Paragraph(invoice.serialTitle + " " + invoice.serial).setFont(
        FontController.getFontPath(
            context, 11
        )
    )
    paragraHeadingLeft.setFontSize((pageHeight * 50 / 3508 * fontSize / 10))
    paragraHeadingLeft.setTextAlignment(TextAlignment.LEFT)
    paragraHeadingLeft.setFontColor(DeviceRgb(144, 144, 144))
    val cellHeadingLeft = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
    cellHeadingLeft.add(paragraHeadingLeft)
    table.addCell(cellHeadingLeft)

    // madeOnTimeStamp is treated as seconds and multiplied by 1000 because Date takes
    // milliseconds.
    val calendar = Date((invoice.madeOnTimeStamp * 1000).toLong())

    val paragraHeadingRight =
        Paragraph(dateToString(calendar, "MMM dd, yyyy")).setFont(
            FontController.getFontPath(
                context, 11
            )
        ).setFontSize(pageHeight * 50 / 3508 * fontSize / 10).setTextAlignment(TextAlignment.RIGHT)
    paragraHeadingRight.setFontColor(DeviceRgb(144, 144, 144))
    val cellHeadingRight = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
    cellHeadingRight.add(paragraHeadingRight)
    table.addCell(cellHeadingRight)
    return table
}

/**
 * One-column, right-aligned block with an optional logo followed by one row per non-empty company
 * line. It resets offset and, when a logo is drawn, sets logoVisible, which createReceiptPdf2
 * reads after this call.
 */
fun PDFUtility.getReceiptCompanyDataTable2(invoice: Invoices): Table {
    var numberOfColumns = 1
    val companyDataTable = Table(numberOfColumns)
    companyDataTable.useAllAvailableWidth()
    val company = invoice.company
    companyDataTable.setVerticalAlignment(VerticalAlignment.TOP)
        .setHorizontalAlignment(HorizontalAlignment.LEFT)

    // This is an assignment, not an addition, so any offset gathered before this call is replaced
    // by this baseline.
    offset = pageHeight / 20

    // Only iText's IOException is caught here. If it is thrown, the rest of the logo setup is
    // skipped and logoVisible keeps its earlier value.
    try {
        val logoEncoded = company?.logoEncoded
        if (logoEncoded != null && logoEncoded.length > 0) {
            // Example on A4 with logoHeight 20: 842/40 + 20/20 * 120 * 842/3508 ≈ 21.05 + 28.8 ≈
            // 49.9 points.
            offset = (pageHeight / 40f) + (SettingsModel(context).logoHeight / 20f * 120f * pageHeight / 3508f)

            val imageCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            // The stored logo is decoded, passed through resize, and turned back into bytes for
            // ImageDataFactory. If decoding gives null, imagePdf stays null.
            var image = DbBitmapUtility.decodeImage(logoEncoded)
            image?.let {
                image = resize(it)
            }
            var imagePdf: ImageData? = null
            image?.let { bt ->
                try {
                    imagePdf = ImageDataFactory.create(DbBitmapUtility.getBytes(bt))
                } catch (e: IOException) {
                    null
                }
            }
            imageCell.add(
                Image(imagePdf).setAutoScale(true)
                    .setHorizontalAlignment(HorizontalAlignment.RIGHT)
                    .setTextAlignment(TextAlignment.RIGHT)
            )
            // The cell height follows the logoHeight setting. With logoHeight 20 on A4 this is 90
            // * 842 / 3508 ≈ 21.6 points, and the image auto-scales to fit it.
            imageCell.setHeight(SettingsModel(context).logoHeight / 20f * 90f * pageHeight / 3508f)
            imageCell.setVerticalAlignment(VerticalAlignment.TOP)
            imageCell.setMargin(0.0f)
            imageCell.setPadding(0.0f)
            companyDataTable.addCell(imageCell)

            // In this one-column table the empty cell becomes its own row under the logo.
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            cell.setMargin(0.0f)
            companyDataTable.addCell(cell)

            logoVisible = true
        }
    } catch (ex: IOException) {
    }

    if (company != null) {
        // The two address parts are joined with a space into one line.
        val address = company.address1 + " " + company.address2
        var strings = ArrayList<String>()
        strings.add(company.name)
        if (address.length > 0) {
            strings.add(address)
        }
        if (company.mobile.length > 0) {
            strings.add(company.mobile)
        }
        if (company.email.length > 0) {
            strings.add(company.email)
        }
        // Extra detail lines are added in order, and empty ones are skipped.
        for (value in company.details) {
            if (value.length > 0) {
                strings.add(value)
            }
        }

        // The company name is drawn larger than the following lines
        strings.forEachIndexed { index, line ->
            val lineSize = if (index == 0) {
                60f
            } else {
                40f
            }
            // Each line adds its font size to offset. On A4 with fontSize 10 the name adds about
            // 14.4 points and every later line about 9.6.
            offset += pageHeight * lineSize / 3508f * fontSize / 10f
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            val paragraph = Paragraph(line).setTextAlignment(TextAlignment.RIGHT)
            paragraph.setFontSize(lineSize * pageHeight / 3508f * fontSize / 10f)
            paragraph.setFont(FontController.getFontPath(context, 11))
            paragraph.setMarginTop(0.0f)
            paragraph.setMarginBottom(0.0f)
            paragraph.setPadding(0.0f)
            paragraph.setVerticalAlignment(VerticalAlignment.TOP)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0.0f)
            cell.setMarginBottom(0.0f)
            cell.setVerticalAlignment(VerticalAlignment.TOP)
            cell.setPaddingBottom(0.0f)
            companyDataTable.addCell(cell)
        }
    }

    // The right margin matches the 1/20 inset the other tables use.
    return companyDataTable.setMarginRight(pageWidth / 20)
}

/**
 * Builds a "TO: " label beside the customer's contact lines. When the invoice has no customer it
 * returns an empty one-column table, and createReceiptPdf2 later pads it with rows.
 */
fun PDFUtility.getCustomerHeader2(invoice: Invoices): Table {
    val customer = invoice.customer
    if (customer != null) {
        val paragraphLeft = Cell(1, 1).setBorder(Border.NO_BORDER)
        val paragraphRight = Cell(1, 1).setBorder(Border.NO_BORDER)
        val paragraphTitle = Paragraph("TO: ")
        paragraphTitle.setFontSize(pageHeight * 50f / 3508f * fontSize / 10f)
        paragraphTitle.setFont(FontController.getFontPath(context, 11))
        paragraphTitle.setMarginTop(0.0f)
        paragraphTitle.setMarginBottom(0.0f)
        paragraphTitle.setPadding(0f)
        paragraphTitle.setMultipliedLeading(1f)
        // The label is measured against the current document, so document must already be set, as
        // createReceiptPdf2 does before calling this.
        val parag1Width = getRealParagraphWidth(document, paragraphTitle)
        paragraphLeft.add(paragraphTitle)
        paragraphLeft.setMarginTop(0.0f)
        paragraphLeft.setMarginBottom(0.0f)
        paragraphLeft.setPaddingBottom(0.0f)

        // All customer lines go into one paragraph separated by newlines, so this table has a
        // single row: name, then non-empty mobile, email, first address line and details.
        var paragraphString = ""
        paragraphString += customer.name.toString()
        if (customer.mobile.length > 0) {
            paragraphString += "\n" + customer.mobile
        }
        if (customer.email.length > 0) {
            paragraphString += "\n" + customer.email
        }
        if (customer.address1.length > 0) {
            paragraphString += "\n" + customer.address1
        }
        for (line in customer.details) {
            if (line.length > 0)
                paragraphString += "\n" + line
        }
        val withHyphen = paragraphString.replace(" ", "_")

        val paragraph = Paragraph(paragraphString)
        paragraph.setFontSize(pageHeight * 40f / 3508f * fontSize / 10f)
        paragraph.setFont(FontController.getFontPath(context, 11))
        paragraph.setMarginTop(0.0f)
        paragraph.setMarginBottom(0.0f)

        val paragraphHyph = Paragraph(withHyphen)
        paragraphHyph.setFontSize(pageHeight * 40f / 3508f * fontSize / 10f)
        paragraphHyph.setFont(FontController.getFontPath(context, 11))
        paragraphHyph.setMarginTop(0.0f)
        paragraphHyph.setMarginBottom(0.0f)

        paragraph.setPadding(0.0f)
        paragraph.setMultipliedLeading(1f)
        // The label column and the text column together take 45% of the page width.
        val width = 0.9f * pageWidth / 2f
        paragraphRight.add(paragraph)
        paragraphRight.setMarginTop(0.0f)
        paragraphRight.setMarginBottom(0.0f)
        paragraphRight.setPaddingBottom(0.0f)

        // Example on A4 (595 wide) with a 20-point label: the columns are 20 and 267.75 - 20 =
        // 247.75 points.
        val widths = floatArrayOf(parag1Width, width - parag1Width)
        val table = Table(widths).setMarginTop(0.0f)
        table.addCell(paragraphLeft.setTextAlignment(TextAlignment.RIGHT))
        table.addCell(paragraphRight.setTextAlignment(TextAlignment.LEFT))

        return table.setMarginLeft(pageWidth / 20)
    }

    return Table(1)
}

/**
 * Centered invoice title in its own bordered-less row, using font index 15 at 80 size units with a
 * 50-unit gap above.
 */
fun PDFUtility.getReceiptTitleHeader2(invoice: Invoices): Table {
    val table = Table(1)
    table.useAllAvailableWidth()
    table.setMarginRight(pageWidth / 20)
    table.setMarginLeft(pageWidth / 20)
    table.setMarginTop(50 * pageHeight / 3508f)
    var paragraphTitle =
        Paragraph(invoice.invoiceTitle).setFont(FontController.getFontPath(context, 15))
            .setFontSize(80 * pageHeight / 3508 * fontSize / 10)
            .setTextAlignment(TextAlignment.CENTER)
    val cellOfTitle = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
    cellOfTitle.add(paragraphTitle)
    table.addCell(cellOfTitle)

    return table
}

/**
 * Two-column item list: a header row, then two rows per invoice item.
 */
fun PDFUtility.getItems2(invoice: Invoices): Table {
    val columnWidth = 0.7f
    // The columns split 90% of the page width 70/30. On A4 that is about 374.9 and 160.7 points,
    // with the remaining 10% taken by the side margins.
    val descWidth = pageWidth * 0.9f * columnWidth
    val amountWidth = pageWidth * 0.9f * (1f - columnWidth)

    val columnWidths = floatArrayOf(descWidth, amountWidth)

    val table = Table(columnWidths)
    table.useAllAvailableWidth()
    table.setMarginLeft(pageWidth / 20f)
    table.setMarginRight(pageWidth / 20f)
    // The gap above the table scales with fontSize alone, for example 16 points when fontSize is
    // 10.
    table.setMarginTop(fontSize * 1.6f)
    table.setPadding(0.0f)

    var paragraph: Paragraph? = null
    var cell: Cell? = null

    // Both header labels come from SettingsModel and are drawn dark grey over a light grey bottom
    // rule.
    val descTitle = SettingsModel(context).descriptionTitle
    paragraph = Paragraph(descTitle).setFont(FontController.getFontPath(context, 13))

    paragraph.setFontSize(50 * pageHeight / 3508 * fontSize / 10)
    paragraph.setTextAlignment(TextAlignment.LEFT)
    paragraph.setFontColor(DeviceRgb(34, 34, 34))
    cell = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
    cell.add(paragraph)
    cell.setBorderBottom(SolidBorder(DeviceRgb(230, 230, 230), 1f))
    table.addCell(cell)

    val amountTitle = SettingsModel(context).amountTitle

    paragraph = Paragraph(amountTitle).setFont(FontController.getFontPath(context, 13))
        .setFontSize(50 * pageHeight / 3508 * fontSize / 10).setTextAlignment(TextAlignment.RIGHT)
    paragraph.setFontColor(DeviceRgb(34, 34, 34))
    cell = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
    cell.add(paragraph)
    cell.setBorderBottom(SolidBorder(DeviceRgb(230, 230, 230), 1f))
    table.addCell(cell)

    // Each entry adds four cells: name and amount in one row, then the quantity line and an empty
    // cell in the next.
    for (entry in invoice.items) {

        // Regular items (discount type -1) show their description, and every other type shows its
        // name.
        val itemName = if (entry.discountType != -1) entry.name else entry.description
        paragraph = Paragraph(itemName).setFont(FontController.getFontPath(context, 11))
            .setFontSize(60 * pageHeight / 3508 * fontSize / 10)
            .setTextAlignment(TextAlignment.LEFT)
            .setMultipliedLeading(1f)
            .setMargin(0.0f)
            .setPadding(0f)
        cell =
            Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
                .setPaddingTop(125 * pageHeight / 3508f)

        cell.add(paragraph)
        table.addCell(cell)

        // Discount types 1 and 3 are percentages, the rest are amounts
        val qtyTotal = if (entry.discountType == 1 || entry.discountType == 3) {
            // The shown amount is rate times quantity in both cases. For example, rate 2.5 and qty
            // 4 show 10 formatted as a percentage or as currency.
            toFormatStringWithPercentage(entry.rate * entry.qty, context)
        } else {
            toFormatStringWithCurrency(entry.rate * entry.qty, context)
        }
        paragraph = Paragraph(qtyTotal).setFont(FontController.getFontPath(context, 11))
            .setFontSize(60 * pageHeight / 3508 * fontSize / 10)
            .setTextAlignment(TextAlignment.RIGHT)
            .setMargin(0.0f)
            .setMultipliedLeading(1f)
            .setPadding(0f)
        cell =
            Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
                .setPaddingTop(125 * pageHeight / 3508)

        cell.add(paragraph)
        table.addCell(cell)

        // Only regular items (discount type -1) show a quantity line
        val qtyStr = if (entry.discountType == -1) "Qty: " + toFormatString(entry.qty, context) else ""
        paragraph = Paragraph(qtyStr).setFont(FontController.getFontPath(context, 13))
            .setFontSize(50 * pageHeight / 3508 * fontSize / 10)
            .setTextAlignment(TextAlignment.LEFT)
            .setMultipliedLeading(1f)
            .setMargin(0.0f)
            .setPadding(0f)
        paragraph.setFontColor(DeviceRgb(144, 144, 144))

        cell =
            Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)

        cell.add(paragraph)
        table.addCell(cell)

        // This empty cell fills the right column so the next item starts on a fresh row.
        cell = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
        table.addCell(cell)
    }

    return table
}

/**
 * Totals block: three columns, with an empty spacer first, then the title and value for each
 * visible figure.
 */
fun PDFUtility.getReceiptFigures2(invoice: Invoices): Table {
    val columnWidths = floatArrayOf(
        (pageWidth * 0.5f),
        (pageWidth * 0.2f),
        (pageWidth * 0.2f)
    )
    val table = Table(columnWidths).useAllAvailableWidth()
    table.setMarginLeft(pageWidth * 0.05f)
    table.setMarginRight(pageWidth * 0.05f)

    var paragraph: Paragraph
    var cell: Cell? = null

    // The row spacing is 40 size units plus 5 points. On A4 with fontSize 10 this is about 9.6 + 5
    // = 14.6 points.
    val padding = 40 * pageHeight / 3508f * fontSize / 10 + 5

    // The order of this list fixes the order of rows on the page.
    val figureItems = ArrayList<DataTypes.InvoiceFigures>().apply {
        // The subtotal is recomputed here from regular items only (discount type -1), not read
        // from the invoice.
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.subtotalTitle,
                invoice.items.filter { it.discountType == -1 }.sumOf { it.rate * it.qty },
                DataTypes.FiguresType.Subtotal.type,
                (invoice.subtotalShow && (invoice.subtotalTitle.length > 0 || invoice.amount != 0.0))
            )
        )
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.discountTitle,
                invoice.discount,
                DataTypes.FiguresType.Discount.type,
                (invoice.discountShow && (invoice.discountTitle.length > 0 || invoice.discount != 0.0))
            )
        )
        // The first tax appears for any non-zero taxType.
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.taxTitle,
                invoice.tax,
                DataTypes.FiguresType.Tax1.type,
                invoice.taxType != 0
            )
        )
        // The second tax appears only when taxType is 2. It reuses the Tax1 type, so it is styled
        // like the other non-total rows.
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.taxTitle2,
                invoice.tax2,
                DataTypes.FiguresType.Tax1.type,
                invoice.taxType == 2
            )
        )
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.totalTitle,
                invoice.amount,
                DataTypes.FiguresType.Total.type,
                (invoice.totalShow && (invoice.totalTitle.length > 0 || invoice.amount != 0.0))
            )
        )
        // The unpaid value is listed under changeTitle with the BalanceDue type.
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.changeTitle,
                invoice.unpaid,
                DataTypes.FiguresType.BalanceDue.type,
                (invoice.unPaidShow && (invoice.changeTitle.length > 0 || invoice.unpaid != 0.0))
            )
        )
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.paidTitle,
                invoice.paid,
                DataTypes.FiguresType.PaidAmount.type,
                (invoice.paidShow && (invoice.paidTitle.length > 0 || invoice.paid != 0.0))
            )
        )
        add(
            DataTypes.InvoiceFigures(
                0,
                invoice.balanceDueTitle,
                invoice.balanceDueValue,
                DataTypes.FiguresType.UnPaidBalanceDue.type,
                (invoice.balanceDueShow && (invoice.balanceDueTitle.length > 0 || invoice.balanceDueValue != 0.0))
            )
        )
    }

    // Only Total rows use font index 11 and dark text; every other row uses index 13 in grey.
    val normalFont = FontController.getFontPath(context, 13)
    val boldFont = FontController.getFontPath(context, 11)

    // Invisible figures add no cells and do not change offset.
    figureItems.forEach {
        if (it.visible) {
            // Each visible row adds the padding plus 50 size units to offset, about 14.6 + 12.0 =
            // 26.6 points on A4 with fontSize 10.
            offset += (padding) + (50 * pageHeight / 3508f * fontSize / 10)
            // This empty cell fills the spacer column, so each figure takes exactly one three-cell
            // row.
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)

            paragraph = Paragraph(it.title)

            // The top margin on the paragraph, not on the cell, is what separates consecutive
            // figure rows.
            paragraph.setMarginTop(padding)

            paragraph.setMarginBottom(0f)
            paragraph.setPadding(0f)

            if (it.type == DataTypes.FiguresType.Total.type) {
                paragraph.setFontColor(DeviceRgb(34, 34, 34))
                paragraph.setFont(boldFont)
            } else {
                paragraph.setFontColor(DeviceRgb(144, 144, 144))
                paragraph.setFont(normalFont)
            }

            paragraph.setFontSize(60 * pageHeight / 3508f * fontSize / 10)
            paragraph.setMultipliedLeading(1f)

            cell!!.add(
                paragraph.setTextAlignment(TextAlignment.LEFT)
                    .setVerticalAlignment(VerticalAlignment.TOP)
            )

            cell!!.setMarginTop(0.0f)
            cell!!.setMarginBottom(0.0f)

            cell!!.setPaddingBottom(0.0f)
            table.addCell(cell!!.setVerticalAlignment(VerticalAlignment.TOP))

            cell = Cell(1, 1).setBorder(Border.NO_BORDER)

            // Every figure value is formatted as currency, whatever its type.
            paragraph =
                Paragraph(toFormatStringWithCurrency(it.value, context)).setTextAlignment(
                    TextAlignment.RIGHT
                )

            paragraph.setMarginTop(padding)
            paragraph.setMarginBottom(0f)

            paragraph.setPadding(0f)

            if (it.type == DataTypes.FiguresType.Total.type) {
                paragraph.setFontColor(DeviceRgb(34, 34, 34))
                paragraph.setFont(boldFont)
            } else {
                paragraph.setFontColor(DeviceRgb(144, 144, 144))
                paragraph.setFont(normalFont)
            }

            paragraph.setFontSize(50 * pageHeight / 3508f * fontSize / 10)
            paragraph.setMultipliedLeading(1f)
            cell!!.add(
                paragraph.setTextAlignment(TextAlignment.RIGHT)
                    .setVerticalAlignment(VerticalAlignment.TOP)
            )
            cell!!.setMarginTop(0f)

            cell!!.setMarginBottom(0f)

            cell!!.setPaddingBottom(0f)

            table.addCell(cell!!.setVerticalAlignment(VerticalAlignment.TOP).setHorizontalAlignment(HorizontalAlignment.RIGHT))
        }
    }
    return table
}


/**
 * Writes the whole invoice to "<serial>.pdf" in the app's files directory and returns that file,
 * or null if any step throws.
 */
fun PDFUtility.createReceiptPdf2(invoice: Invoices): File? {
    // offset is shared with the builders, so it is reset before they run again for this invoice.
    offset = 0f
    // Slashes are removed from the serial so the name is a single file directly inside filesDir.
    val file = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")

    if (file.exists()) {
        file.delete()
    }

    Log.d("print", SettingsModel(context).paperType.toString())

    // paperType 0 gives A6 and 1 gives A4; any other value gives a 297 x 503 point page.
    val pagesize = when (SettingsModel(context).paperType) {
        0 -> PageSize.A6
        1 -> PageSize.A4
        else -> PageSize(297f, 503f)
    }

    // These must be set before any builder is called, since every size and margin is derived from
    // them.
    pageHeight = pagesize.height
    pageWidth = pagesize.width

    return try {
        val pdfWriter = PdfWriter(FileOutputStream(file))
        val pdfDocument = PdfDocument(pdfWriter)
        // The background handler runs at the start of every page, including the pages opened by
        // the area breaks below.
        pdfDocument.addEventHandler(
            PdfDocumentEvent.START_PAGE,
            PDFUtility.PageBackgroundsEvent1.shared(context)
        )
        document = Document(pdfDocument, pagesize)

        // The top and bottom margins are 100 size units, about 24 points on A4. The side margins
        // are zero because each table sets its own inset.
        document!!.setTopMargin(100 * pageHeight / 3508f)
        document!!.setBottomMargin(100 * pageHeight / 3508f)
        document!!.setLeftMargin(0f)
        document!!.setRightMargin(0f)


        val headerTable = getReceiptHeader2(invoice)
        document!!.add(headerTable)

        // The company table must be built before the margins below read logoVisible, which it
        // sets.
        val customerDataTable = getCustomerHeader2(invoice)
        val companyDataTable = getReceiptCompanyDataTable2(invoice)

        var itemsTable: Table? = null
        var dataTable: Table? = null


        dataTable = Table(2)
        dataTable.useAllAvailableWidth()
        val leftCell =
            Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                .setTextAlignment(TextAlignment.LEFT)
        val rightCell =
            Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                .setTextAlignment(TextAlignment.RIGHT)
        // The customer and company tables are padded with empty rows to the same row count before
        // being placed side by side.
        val rows = max(companyDataTable.numberOfRows, customerDataTable.numberOfRows)

        // Pad both side tables to the same number of rows
        while (companyDataTable.numberOfRows < rows) {
            companyDataTable.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
        }

        while (customerDataTable.numberOfRows < rows) {
            customerDataTable.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
        }

        offset += 50f

        companyDataTable.setMarginBottom(0f)
        customerDataTable.setMarginTop(0f)
        customerDataTable.setMarginBottom(0f)

        // Example on A4: without a logo both blocks get a top margin of 42.1 points. With a logo
        // the company block gets 21.05 and the customer block 21.6 + 21.05 ≈ 42.65.
        rightCell.add(
            companyDataTable.setMarginTop(
                if (logoVisible) {
                    pageHeight / 40f
                } else {
                    pageHeight / 20f
                }
            ).setMarginLeft(pageWidth / 10f)
        )
        leftCell.add(customerDataTable.setMarginTop((if(logoVisible) {90f * pageHeight / 3508f + (pageHeight / 40f)}else {pageHeight / 20f})).setMarginRight(pageWidth / 10f))
        dataTable.addCell(leftCell)
        dataTable.addCell(rightCell.setHorizontalAlignment(HorizontalAlignment.RIGHT))
        dataTable.setMarginTop(0f)


        document!!.add(dataTable)

        val titleTable = getReceiptTitleHeader2(invoice)
        document!!.add(titleTable)

        itemsTable = getItems2(invoice)
        document!!.add(itemsTable)

        val figuresTable = getReceiptFigures2(invoice)
        document!!.add(figuresTable)

        // The signature block gets the same 1/20 side insets as the other tables.
        var bottomTxts = getSignature1(invoice)
        bottomTxts.setMarginLeft(pageWidth / 20f)
        bottomTxts.setMarginRight(pageWidth / 20f)

        // Start a new page when the block doesn't fit in the space left on the current one
        val renderer = bottomTxts.createRendererSubTree().setParent(document!!.renderer)
        // The block is laid out off-page in a full-page area only to measure its height; nothing
        // is drawn by this call.
        val layoutResult = renderer.layout(LayoutContext(LayoutArea(0, Rectangle(pageWidth, pageHeight))))
        val occupiedArea = layoutResult.occupiedArea
        // The space left is read as the current area's top minus 5% of the page height. Example on
        // A4: with the top at 300 and a block 280 high, 300 - 42.1 = 257.9 is too small, so a new
        // page starts.
        if (occupiedArea.bBox.height > (document!!.renderer.currentArea.bBox.top - (pageHeight * 0.05f))){
            val documentD = document!!
            documentD.add(AreaBreak(PageSize(pageWidth, pageHeight)))
        }

        document!!.add(bottomTxts)

        // Social links and footer share one table so they are measured together and move to a new
        // page as a unit.
        val snsBottomTable = Table(1).useAllAvailableWidth()
        val snsCell = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
        snsCell.add(getReceiptSnsLinks1(invoice).useAllAvailableWidth())
        snsBottomTable.addCell(snsCell)
        val footerCell = Cell(1, 1).setMargin(0.0f).setPadding(0.0f).setBorder(Border.NO_BORDER)
        footerCell.add(getReceiptFooter1(invoice).useAllAvailableWidth())
        snsBottomTable.addCell(footerCell)

        val renderer1 = snsBottomTable.createRendererSubTree().setParent(document!!.renderer)
        val layoutResult1 = renderer1.layout(LayoutContext(LayoutArea(0, Rectangle(pageWidth, pageHeight))))
        val occupiedArea1 = layoutResult1.occupiedArea

        if (occupiedArea1.bBox.height > (document!!.renderer.currentArea.bBox.top - (pageHeight * 0.05f))){
            val documentD = document!!
            documentD.add(AreaBreak(PageSize(pageWidth, pageHeight)))
        }

        document!!.add(snsBottomTable.useAllAvailableWidth())

        // Attached photos always start on a new page of the chosen size.
        if (invoice.photosAttachedencoded.size > 0) {
            val documentD = document!!

            documentD.add(AreaBreak(pagesize))
            documentD.add(getPhotos(invoice).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
        }
        // The optional final page also starts on a new page and is inset by 1/10 of the page width
        // on each side.
        if (invoice.showLastPage) {
            val documentD = document!!

            documentD.add(AreaBreak(pagesize))
            documentD.add(getReceiptFinalPage1(invoice).useAllAvailableWidth().setMarginRight(pageWidth/10f).setMarginLeft(pageWidth/10f).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
        }

        // Closing the document finishes writing the PDF to the file.
        document!!.close()

        file
    } catch (e: Exception) {
        null
    }
}
