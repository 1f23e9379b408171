/*
 * Builds an invoice receipt as a PDF file with iText, using extension functions on PDFUtility.
 * createReceiptPdf3 picks the page size and opens the Document. It then adds sections from top to
 * bottom: a company and customer row, the title, the serial and date line, the item lines, the
 * figures box, a signature, links and footer, attachments, and an optional last page. The builders
 * share state through the receiver. pageWidth, pageHeight and fontSize drive most sizes, which
 * mostly scale as pageHeight / 3508 times fontSize / 10. getReceiptCompanyDataTable3 and
 * getCustomerHeader3 set logoVisible and maxCustomerWidth, which createReceiptPdf3 reads when it
 * lays out the top row, so those two must run before that row is built.
 */
package au.com.aldafen.sharedliberaray

import au.com.aldafen.sharedliberaray.models.Invoices

import com.itextpdf.io.exceptions.IOException
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.layout.LayoutArea
import com.itextpdf.layout.layout.LayoutContext
import com.itextpdf.layout.properties.BorderRadius
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import com.itextpdf.layout.renderer.IRenderer

import java.io.File
import java.io.FileOutputStream
import java.util.Date

/**
 * Builds a two-cell row: the serial title and number on the left and the invoice date on the
 * right, both grey. The row is inset by a twentieth of the page width on each side.
 */
fun PDFUtility.getReceiptHeader3(invoice: Invoices): Table {

    val parentTable = Table(2).useAllAvailableWidth().setMarginRight(pageWidth / 20.0f).setMarginLeft(pageWidth/20.0f)
    val div = 10
    // With an A4 height of 842 and fontSize 10, the size is 842 * 50 / 3508 * 10 / 10 ≈ 12 points;
    // dividing by div = 10 makes fontSize 10 the neutral scale.
    var key = Paragraph(invoice.serialTitle + " " + invoice.serial).setFont(FontController.getFontPath(context, 14)).setFontSize(
        pageHeight * 50 / 3508 * fontSize / div
    )
        .setTextAlignment(TextAlignment.LEFT).setFontColor(DeviceRgb(144, 144, 144))
    val headerKey = Cell(1, 1)
        .setMargin(0f)
        .setPadding(0f)
        .setBorder(Border.NO_BORDER)
    headerKey.add(key)
    parentTable.addCell(headerKey)
    // madeOnTimeStamp is treated as seconds since the epoch and multiplied by 1000, because Date
    // takes milliseconds.
    val date = Date((invoice.madeOnTimeStamp * 1000).toLong())
    var value = Paragraph(
        dateToString(
            date, "MMM dd, yyyy"
        )
    ).setFont(FontController.getFontPath(context, 14)).setFontSize(pageHeight * 50 / 3508 * fontSize / div)
        .setTextAlignment(TextAlignment.RIGHT).setFontColor(DeviceRgb(144, 144, 144))
    val headerValue = Cell(1, 1)
        .setMargin(0f)
        .setPadding(0f)
        .setBorder(Border.NO_BORDER)
    headerValue.add(value)
    parentTable.addCell(headerValue)
    // The top margin scales the same way as the font size, with 40 in place of 50.
    return parentTable.setMarginTop(40 * pageHeight / 3508 * fontSize / div)
}

/**
 * Builds a one-column table for the seller: an optional logo row and a spacer row, then one row
 * per non-empty company line, with the name first. It also resets and accumulates offset and sets
 * logoVisible, which createReceiptPdf3 reads to choose the top margins of the first row.
 */
fun PDFUtility.getReceiptCompanyDataTable3(invoice: Invoices): Table {

    val parentTable = Table(1).useAllAvailableWidth()
    val company = invoice.company
    parentTable.setVerticalAlignment(VerticalAlignment.TOP)
    parentTable.setHorizontalAlignment(HorizontalAlignment.LEFT)
    // offset starts at a twentieth of the page height and is replaced below when a logo is
    // present.
    offset = pageHeight / 20;
    if (company != null) {
        try {
            if (company.logoEncoded != null && company.logoEncoded!!.isNotEmpty()) {
                // The logo height is logoHeight / 20 * 120 * pageHeight / 3508; a logoHeight of 20
                // on A4 gives 120 * 842 / 3508 ≈ 28.8. The same value is set on the cell below.
                // offset is set before the image is built, so it keeps this value even if a later
                // step throws.
                offset = pageHeight / 40 + SettingsModel(context).logoHeight / 20f * 120f * pageHeight / 3508
                val logoCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                var bm = DbBitmapUtility.decodeImage(company.logoEncoded)
                var myImageData: ImageData? = null
                if (bm != null) {

                    bm = resize(bm)

                    try {
                        myImageData =
                            ImageDataFactory.create(DbBitmapUtility.getBytes(bm))
                    } catch (_: IOException) {

                    }

                }
                // If decoding or conversion failed, myImageData is still null here.
                // Any resulting IOException is swallowed by the outer catch, so the logo row and
                // logoVisible are skipped.
                val logoImage = Image(myImageData ?: throw IOException("Logo image data unavailable"))
                    .setAutoScale(true)
                    .setHorizontalAlignment(HorizontalAlignment.LEFT)
                    .setTextAlignment(TextAlignment.LEFT)
                logoCell.add(logoImage)
                logoCell.setHeight(SettingsModel(context).logoHeight / 20f * 120f * pageHeight / 3508)
                logoCell.setVerticalAlignment(VerticalAlignment.TOP)
                logoCell.setMargin(0f)
                logoCell.setPadding(0f)
                parentTable.addCell(logoCell)
                // An empty cell follows the logo as a spacer row before the text lines.
                val dataTableCell = Cell(1, 1)
                    .setBorder(Border.NO_BORDER)
                dataTableCell.setMargin(0f)
                parentTable.addCell(dataTableCell)

                // Reached only after both cells were added, so a logo that fails to load leaves
                // logoVisible as it was.
                logoVisible = true
            }
        } catch (_: IOException) {
        }
    }

    if (company != null) {
        // address1 and address2 are joined by one space into a single row.
        var address = company.address1 + " " + company.address2
        val companyNames = ArrayList<String>();

        companyNames.add(company.name)

        if (address.isNotEmpty()) companyNames.add(address)

        if (company.mobile.isNotEmpty()) companyNames.add(company.mobile)

        if (company.email.isNotEmpty()) companyNames.add(company.email)

        company.details.forEach {
            if (it.isNotEmpty()) companyNames.add(it)
        }

        companyNames.forEachIndexed { index, item ->
            // the first row (company name) is printed larger
            val textSize = if (index == 0) {
                60f
            } else {
                40f
            }

            // offset grows by each row's scaled font size; on A4 with fontSize 10, the name adds
            // about 14.4 and each further line about 9.6.
            offset += pageHeight * textSize / 3508 * fontSize / 10
            val dataTableCell = Cell(1, 1)
                .setBorder(Border.NO_BORDER)
            var dataParagraph = Paragraph(item)
                .setTextAlignment(TextAlignment.LEFT)
            dataParagraph.setFontSize(textSize * pageHeight / 3508 * fontSize / 10)
            dataParagraph.setFont(FontController.getFontPath(context, 11))
            dataParagraph.setMarginTop(0f)
            dataParagraph.setMarginBottom(0f)
            dataParagraph.setPadding(0f)
            dataParagraph.setVerticalAlignment(VerticalAlignment.TOP)
            // A leading of 1 together with zero margins packs the lines tightly, so the block's
            // height follows the font sizes.
            dataParagraph.setMultipliedLeading(1f);

            dataTableCell.add(dataParagraph)
            dataTableCell.setMarginTop(0f)
            dataTableCell.setMarginBottom(0f)
            dataTableCell.setVerticalAlignment(VerticalAlignment.TOP)
            dataTableCell.setPaddingBottom(0f)
            parentTable.addCell(dataTableCell)
        }

    }

    // Only the right margin is set here; createReceiptPdf3 adds the left and top margins when it
    // places this table.
    return parentTable.setMarginRight(pageWidth / 20.0f)
}



/**
 * Builds the customer block as a two-column table: a "TO:" label, then the customer's lines joined
 * by newlines. It records the block's total width in maxCustomerWidth for the page's top row. With
 * no customer, it returns an empty one-column table, leaves maxCustomerWidth at 0 and raises
 * offset to at least a twentieth of the page height.
 */
fun PDFUtility.getCustomerHeader3(invoice: Invoices): Table {

    val parentTable = Table(1)
    val div = pageHeight / 20
    // Reset first, so that a missing customer gives a zero-width right column in
    // createReceiptPdf3.
    maxCustomerWidth = 0f
    var customerData = invoice.customer

    if (customerData != null) {
        // labelWidth and valWidth are font sizes, not widths: 50 and 40, scaled like the other
        // text.
        val labelWidth = pageHeight * 50f / 3508 * fontSize / 10
        val valWidth = pageHeight * 40f / 3508 * fontSize / 10
        val dataTableHeaderCell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
        var to = Paragraph(
            "TO: "
        )
        to.setFontSize(labelWidth)
        to.setFont(FontController.getFontPath(context, 11))
        to.setMarginTop(0f)
        to.setMarginBottom(0f)
        to.setPadding(0f)
        to.setMultipliedLeading(1f);

        // Measures the label as rendered in this document; the result becomes the width of the
        // first column.
        val width = getRealParagraphWidth(document, to)

        dataTableHeaderCell.add(to)
        dataTableHeaderCell.setMarginTop(0f)
        dataTableHeaderCell.setMarginBottom(0f)
        dataTableHeaderCell.setPaddingBottom(0f)

        val table = Cell(1, 1)
                .setBorder(Border.NO_BORDER)
        // Lines are joined in a fixed order: name, mobile, email, first address line, then each
        // non-empty detail.
        var data = customerData.name.toString()

        if(customerData.mobile.isNotEmpty()) {
            data += "\n" + customerData.mobile;
        }

        if(customerData.email.isNotEmpty()) {
            data += "\n" + customerData.email;
        }

        if(customerData.address1.isNotEmpty()) {
            data += "\n" + customerData.address1;
        }

        customerData.details.forEach {
            if(it.isNotEmpty()) {
                data += "\n" + it;
            }
        }

        // the copy without spaces is only measured, so the column width fits each line unbroken
        val measuredData = data.replace(" ", "_");

        var rightParagraphKey = Paragraph(data)
        rightParagraphKey.setFontSize(valWidth)
        rightParagraphKey.setFont(FontController.getFontPath(context, 11))
        rightParagraphKey.setMarginTop(0f)
        rightParagraphKey.setMarginBottom(0f)

        var rightParagraphValue = Paragraph(measuredData)
        rightParagraphValue.setFontSize(valWidth)
        rightParagraphValue.setFont(FontController.getFontPath(context, 11))
        rightParagraphValue.setMarginTop(0f)
        rightParagraphValue.setMarginBottom(0f)

        var w = getRealParagraphWidth(document, rightParagraphValue)
        // The data column gets 10% slack over its measured width. For example, a label of 20 and
        // data of 100 give a maxCustomerWidth of 130, so the columns below are 20 and 110.
        maxCustomerWidth = width + (w * 1.1f)

        rightParagraphKey.setPadding(0f)
        rightParagraphKey.setMultipliedLeading(1f);

        table.add(rightParagraphKey)

        table.setMarginTop(0f)
        table.setMarginBottom(0f)
        table.setPaddingBottom(0f)

        var secondColumn = floatArrayOf(width, maxCustomerWidth - width);
        var leftParentTable = Table(secondColumn).setMarginTop(0f)
        dataTableHeaderCell.setTextAlignment(TextAlignment.RIGHT)
        table.setTextAlignment(TextAlignment.LEFT)
        leftParentTable.addCell(dataTableHeaderCell)
        leftParentTable.addCell(table)
        return leftParentTable
    }
    else {
        // Without a customer, offset keeps the larger of its current value and a twentieth of the
        // page height.
        offset = Math.max(offset, div)
    }
    android.util.Log.d("print", maxCustomerWidth.toString())

    return parentTable
}

/**
 * Builds a centred title row from invoiceTitle. It is inset by a twentieth of the page width on
 * each side and has a top margin of pageHeight * 40 / 3508.
 */
fun PDFUtility.getReceiptTitleHeader3(invoice: Invoices): Table {

    val parentTable = Table(1).useAllAvailableWidth().setMarginRight(pageWidth / 20.0f).setMarginLeft(pageWidth/20.0f).setMarginTop(pageHeight * 40/3508)
    val div = 10
    // On A4 with fontSize 10, the title is 80 * 842 / 3508 ≈ 19.2 points.
    val titleSize = (80 * pageHeight / 3508 * fontSize / div)
    val key = Paragraph(invoice.invoiceTitle).setFont(FontController.getFontPath(context, 12)).setFontSize(titleSize.toFloat())
        .setTextAlignment(TextAlignment.CENTER)
    val headerKey = Cell(1, 1)
        .setMargin(0f)
        .setPadding(0f)
        .setBorder(Border.NO_BORDER)
    headerKey.add(key)
    parentTable.addCell(headerKey)
    return parentTable
}


/**
 * Builds one three-cell row per invoice item: a label, a quantity and an amount. A discountType of
 * -1 marks an ordinary line, shown by its description with a "Qty:" value. Any other type shows
 * the item name and an empty middle cell.
 */
fun PDFUtility.getItems3(invoice: Invoices): Table {
    // The columns take 34%, 33% and 33% of 90% of the page width; with the 5% margins on each
    // side, the table spans the full width.
    val columnWidth = floatArrayOf(pageWidth * .9f * 0.34f, pageWidth * .9f * 0.33f, pageWidth * .9f * 0.33f)
    val parentTable = Table(columnWidth).useAllAvailableWidth().setMarginLeft(pageWidth / 20.0f).setMarginRight(pageWidth / 20.0f).setMarginTop(fontSize * 1.6f).setPadding(0f)
    for (item in invoice.items) {
        var value2 = ""
        var value1 = if(item.discountType == -1)  item.description else  item.name


        var key = Paragraph(value1).setFont(FontController.getFontPath(context, 14)).setFontSize(
            60 * pageHeight / 3508 * fontSize / 10
        ).setTextAlignment(TextAlignment.LEFT).setMultipliedLeading(1f).setMargin(0f).setPadding(0f).setFontColor(DeviceRgb(34, 34, 34))

        // Borders and margins are all zero, so the top padding of 60 / 3508 of the page height is
        // the only space between rows.
        val headerKey = Cell(1, 1)
            .setMargin(0f)
            .setPadding(0f)
            .setBorder(Border.NO_BORDER).setPaddingTop(60 * pageHeight / 3508)

        headerKey.add(key)
        parentTable.addCell(headerKey)
        
        value2 = if(item.discountType == -1)  "Qty: " + toFormatString(item.qty, context, null, 0) else  ""


        var value = Paragraph(value2.toString()).setFont(FontController.getFontPath(context, 13)).setFontSize(
            55 * pageHeight / 3508 * fontSize / 10
        ).setTextAlignment(TextAlignment.CENTER).setMargin(0f).setMultipliedLeading(1f).setPadding(0f).setFontColor(DeviceRgb(144, 144, 144))

        val headerValue = Cell(1, 1)
            .setMargin(0f)
            .setPadding(0f)
            .setBorder(Border.NO_BORDER).setPaddingTop(60 * pageHeight / 3508)
        headerValue.add(value)
        parentTable.addCell(headerValue)

        // The amount is always rate * qty. Types 1 and 3 format it as a percentage and all other
        // types as currency; for a rate of 12.5 and qty 2, the formatter receives 25.0.
        value2 = if (item.discountType == 1 || item.discountType == 3) (toFormatStringWithPercentage(item.rate * (item.qty), context)) else (toFormatStringWithCurrency(item.rate * (item.qty), context))
        var subTotal = Paragraph(value2.toString()).setFont(FontController.getFontPath(context, 13)).setFontSize(
            55 * pageHeight / 3508 * fontSize / 10
        ).setTextAlignment(TextAlignment.RIGHT).setMargin(0f).setMultipliedLeading(1f).setPadding(0f).setFontColor(DeviceRgb(34, 34, 34))
        val subTotalCell = Cell(1, 1)
            .setMargin(0f)
            .setPadding(0f)
            .setBorder(Border.NO_BORDER).setPaddingTop(60 * pageHeight / 3508)
        subTotalCell.add(subTotal)
        parentTable.addCell(subTotalCell)
    }

    return parentTable
}

/**
 * Builds the totals area as a two-column table. The left holds an "Other Info" block with the
 * payment method. The right holds a rounded box, coloured by template, with a label/value row for
 * each visible invoice figure.
 */
fun PDFUtility.getReceiptFigures3(invoice: Invoices): Table {
    //initialize margin value for left and right
    val columnWidth = floatArrayOf(pageWidth * .5f * 0.9f, pageWidth * .5f * 0.9f)
    // Each column is 45% of the page width and each side margin 5%, so the two halves fill the
    // width.
    val parentTable = Table(columnWidth).useAllAvailableWidth().setMarginLeft(pageWidth * .05f).setMarginRight(pageWidth * .05f).setMarginTop(pageHeight * 100f / 3508f).setMarginBottom(pageHeight * 50f / 3508f)

    // The figures box splits its half into two equal columns, one for labels and one for values.
    val nestedTableWidth = floatArrayOf(pageWidth * .25f * 0.9f, pageWidth * .25f * 0.9f)
    val nestedTable = Table(nestedTableWidth).useAllAvailableWidth().setMargin(0F)


    val paymentTableWidth = floatArrayOf(pageWidth * .5f * 0.9f)
    val paymentTable = Table(paymentTableWidth).useAllAvailableWidth().setMargin(0F)

    val distanceBetweenRow = 5
    val divisionFactor = 10f
    // offsetChange is the gap above each non-subtotal figure: pageHeight * 10 / 3508 * fontSize /
    // 10 + 5, about 7.4 on A4 with fontSize 10.
    val offsetChange = (pageHeight * divisionFactor / 3508f) * fontSize/ divisionFactor + distanceBetweenRow
    var figures = ArrayList<DataTypes.InvoiceFigures>()

    // The subtotal row is shown when subtotalShow is set and either its title is non-empty or
    // invoice.amount, not the subtotal itself, is non-zero.
    figures.add(DataTypes.InvoiceFigures(0,invoice.subtotalTitle, invoice.items.filter { it.discountType == -1 }.sumOf { it.rate * it.qty }, DataTypes.FiguresType.Subtotal.type, invoice.subtotalShow && (invoice.subtotalTitle.isNotEmpty() || invoice.amount != 0.0)))
    // The discount, total, change, paid and balance rows follow the same rule: their show flag,
    // plus a non-empty title or a non-zero value.
    figures.add(DataTypes.InvoiceFigures(0,invoice.discountTitle, invoice.discount, DataTypes.FiguresType.Discount.type, invoice.discountShow && (invoice.discountTitle.isNotEmpty() || invoice.discount != 0.0)))
    // The first tax row appears for any non-zero taxType, and the second only for taxType 2.
    figures.add(DataTypes.InvoiceFigures(0,invoice.taxTitle, invoice.tax, DataTypes.FiguresType.Tax1.type, invoice.taxType != 0))
    figures.add(DataTypes.InvoiceFigures(0,invoice.taxTitle2, invoice.tax2, DataTypes.FiguresType.Tax1.type, invoice.taxType == 2))
    // The total row is invoice.amount; the subtotal row sums the item lines, discount lines left out.
    figures.add(DataTypes.InvoiceFigures(0,invoice.totalTitle, invoice.amount, DataTypes.FiguresType.Total.type, invoice.totalShow && (invoice.totalTitle.isNotEmpty() || invoice.amount != 0.0)))
    figures.add(DataTypes.InvoiceFigures(0,invoice.changeTitle, invoice.unpaid, DataTypes.FiguresType.BalanceDue.type, invoice.unPaidShow && (invoice.changeTitle.isNotEmpty() || invoice.unpaid != 0.0)))
    figures.add(DataTypes.InvoiceFigures(0,invoice.paidTitle, invoice.paid, DataTypes.FiguresType.PaidAmount.type, invoice.paidShow && (invoice.paidTitle.isNotEmpty() || invoice.paid != 0.0)))
    figures.add(DataTypes.InvoiceFigures(0,invoice.balanceDueTitle, invoice.balanceDueValue, DataTypes.FiguresType.UnPaidBalanceDue.type, invoice.balanceDueShow && (invoice.balanceDueTitle.isNotEmpty() || invoice.balanceDueValue != 0.0)))

    var fontBold = FontController.getFontPath(context, 13);

    var fontRegular = FontController.getFontPath(context, 11);


    var cellSize = Cell(1, 1)
        .setBorder(Border.NO_BORDER)

    var rightParagraphKey = Paragraph("Other Info")

    rightParagraphKey.setMarginTop(0f)
    rightParagraphKey.setMarginBottom(0f)
    rightParagraphKey.setPadding(0f);
    rightParagraphKey.setFontColor(DeviceRgb(34,34,34))

    rightParagraphKey.setFontSize(60 * pageHeight / 3508 * fontSize / 10)
    rightParagraphKey.setMultipliedLeading(1f);
    rightParagraphKey.setFont(FontController.getFontPath(context, 14))

    cellSize.add(rightParagraphKey)

    paymentTable.addCell(cellSize)




    //add payment type
    cellSize = Cell(1, 1)
        .setBorder(Border.NO_BORDER)



    var stamp = invoice.paymentMethod
    var rightParagraphValue = Paragraph(stamp)

    rightParagraphValue.setMarginTop(0f)
    rightParagraphValue.setMarginBottom(0f)
    rightParagraphValue.setPadding(0f);
    rightParagraphValue.setFontColor(DeviceRgb(34,34,34))

    rightParagraphValue.setFontSize(50 * pageHeight / 3508 * fontSize / 10)
    rightParagraphValue.setMultipliedLeading(1f);
    rightParagraphValue.setFont(fontRegular)

    cellSize.add(rightParagraphValue)

    paymentTable.addCell(cellSize)

    figures.forEach {
        // Hidden figures add nothing: no cells and no change to offset.
        if (it.visible == true) {

            // For each visible row, offset grows by its 50-scaled font size plus offsetChange.
            offset += (50 * pageHeight / 3508) * fontSize / 10 + offsetChange

            //first header and first value
            var dataTableHeaderCell = Cell(1, 1)
                .setBorder(Border.NO_BORDER)

            var rightParagraphKey = Paragraph(
                it.title
            )
            // Subtotal rows sit flush with the top of the box; other rows get offsetChange above
            // both the label and the value, so the pair stays level.
            if(it.type == DataTypes.FiguresType.Subtotal.type) {
                rightParagraphKey.setMarginTop(0f)
            }
            else {
                rightParagraphKey.setMarginTop(offsetChange)
            }

            rightParagraphKey.setMarginBottom(0f)
            rightParagraphKey.setPadding(0f);
            if(it.type == DataTypes.FiguresType.Total.type) {
                // newTemplate is used as a 1-based index into fontColors, so the total row takes
                // the colour of the selected template.
                rightParagraphKey.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
                rightParagraphKey.setFont(fontBold)
            }
            else {
                rightParagraphKey.setFontColor(DeviceRgb(144,144,144))
                rightParagraphKey.setFont(fontBold)
            }


            rightParagraphKey.setFontSize(50 * pageHeight / 3508 * fontSize / 10)
            rightParagraphKey.setMultipliedLeading(1f);

            dataTableHeaderCell.add(rightParagraphKey.setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.TOP))

            dataTableHeaderCell.setMarginTop(0f)
            dataTableHeaderCell.setMarginBottom(0f)
            dataTableHeaderCell.setPaddingBottom(0f)

            nestedTable.addCell(dataTableHeaderCell.setVerticalAlignment(VerticalAlignment.TOP))


            //second header and first value
            var dataTableValueCell = Cell(1, 1)
                .setBorder(Border.NO_BORDER)

            // Every figure, discount included, is formatted as currency here.
            var stamp = toFormatStringWithCurrency(it.value, context)
            var rightParagraphValue = Paragraph(stamp).setTextAlignment(TextAlignment.RIGHT)

            if(it.type == DataTypes.FiguresType.Subtotal.type) {
                rightParagraphValue.setMarginTop(0f)
            }
            else {
                rightParagraphValue.setMarginTop(offsetChange)
            }
            rightParagraphValue.setMarginBottom(0f)
            rightParagraphValue.setPadding(0f);
            if(it.type == DataTypes.FiguresType.Total.type) {
                rightParagraphValue.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
                rightParagraphValue.setFont(fontRegular)
            }
            else {
                rightParagraphValue.setFontColor(DeviceRgb(34,34,34))
                rightParagraphValue.setFont(fontRegular)
            }

            rightParagraphValue.setFontSize(50 * pageHeight / 3508 * fontSize / 10)
            rightParagraphValue.setMultipliedLeading(1f);

            dataTableValueCell.add(rightParagraphValue.setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.TOP))

            dataTableValueCell.setMarginTop(0f)
            dataTableValueCell.setMarginBottom(0f)
            dataTableValueCell.setPaddingBottom(0f)

            nestedTable.addCell(dataTableValueCell.setVerticalAlignment(VerticalAlignment.TOP).setHorizontalAlignment(
                HorizontalAlignment.RIGHT))

        }

    }

    //for payment table
    cellSize = Cell(1, 1)
        .setBorder(Border.NO_BORDER).setMargin(0f).setPadding(0f)
    cellSize.add(paymentTable)
    parentTable.addCell(cellSize)



    cellSize = Cell(1, 1)
        .setBorder(Border.NO_BORDER).setMargin(0f).setPadding(20f)
    cellSize.add(nestedTable)
    // The box background comes from colors at the same 1-based template index, with corners
    // rounded by a fortieth of the page width.
    cellSize.setBackgroundColor(colors[SettingsModel(context).newTemplate - 1])
    cellSize.setBorderRadius(BorderRadius(pageWidth / 40f))
    parentTable.addCell(cellSize)
    // Lays the table out against a page-sized area to obtain the height it occupies.
    val process: IRenderer = parentTable.createRendererSubTree()
        .setParent(document.renderer)
    val height: Float = (process.layout(
        LayoutContext(
            LayoutArea(
                0,
                Rectangle(pageWidth, pageHeight)
            )
        )
    ).occupiedArea.bBox.height)

    return parentTable
}

/**
 * Writes the receipt for the invoice to a PDF in the app's files directory and returns that File,
 * or null if any exception is thrown along the way. Sections are added in print order. The page
 * fields are set here before any builder runs, and the company and customer builders run before
 * the top row that depends on their results.
 */
fun PDFUtility.createReceiptPdf3(invoice: Invoices): File? {

    // offset accumulates across the builders, so it is cleared for each document.
    offset = 0f;

    // Slashes are removed from the serial so it stays a single file name; for example, "INV/7"
    // becomes "INV7.pdf". An existing file with that name is replaced.
    val file = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")

    if (file.exists()) {
        file.delete();
    }
    android.util.Log.d("print", SettingsModel(context).paperType.toString())
    // paperType 0 selects A6, 1 selects A4, and any other value a custom page of 297 by 503
    // points.
    var pageSize = when(SettingsModel(context).paperType) {
        0 -> {
            PageSize.A6
        }

        1 -> {
            PageSize.A4
        }

        else -> {
            PageSize(297f, 503f)
        }
    }

    // Set before any builder runs, since they all size text and margins from these fields.
    pageHeight = pageSize.getHeight()
    pageWidth = pageSize.getWidth()

    try {

        // The side margins are zero because each section sets its own left and right margins of a
        // twentieth of the page width; the top and bottom margins are 5% of the height.
        document = Document(PdfDocument(PdfWriter(FileOutputStream(file))), pageSize);
        document.setTopMargin(pageHeight * 0.05f)
        document.setBottomMargin(pageHeight * 0.05f)
        document.setLeftMargin(0f)
        document.setRightMargin(0f)

        // These two builders set logoVisible and maxCustomerWidth, which the column widths and
        // margins below depend on.
        var receiptCompanyDataTable: Table = getReceiptCompanyDataTable3(invoice)
        var customerDataTable: Table = getCustomerHeader3(invoice)

        // The right column is exactly the customer block's measured width, and the left takes the
        // rest of 90% of the page; with no customer, the right column is 0.
        val columnWidth = floatArrayOf(pageWidth * 0.9f - maxCustomerWidth, maxCustomerWidth)
        val parentTableHorizontal = Table(columnWidth).useAllAvailableWidth()
        var leftCell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
            .setVerticalAlignment(VerticalAlignment.TOP)
            .setTextAlignment(TextAlignment.LEFT)
        var rightCell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
            .setVerticalAlignment(VerticalAlignment.TOP)
            .setTextAlignment(TextAlignment.RIGHT)

        // Both tables are padded with empty cells until their row counts match.
        var max = Math.max(receiptCompanyDataTable.numberOfRows, customerDataTable.numberOfRows)

        while (receiptCompanyDataTable.numberOfRows < max) {
            val cellLogoSpace = Cell(1, 1)
                .setBorder(Border.NO_BORDER)
            receiptCompanyDataTable.addCell(cellLogoSpace)
        }
        while (customerDataTable.numberOfRows < max) {
            val cellCustomerSpace = Cell(1, 1)
                .setBorder(Border.NO_BORDER)
            customerDataTable.addCell(cellCustomerSpace)
        }
        offset += 50f;

        receiptCompanyDataTable.setMarginBottom(0f)

        customerDataTable.setMarginTop(0f)
        customerDataTable.setMarginBottom(0f)

        // With a logo, the company block starts at a fortieth of the page height and the customer
        // block is pushed down by a further 120 / 3508 of the height; without a logo, both start
        // at a twentieth.
        leftCell.add(receiptCompanyDataTable.setMarginLeft(pageWidth / 20.0f).setMarginTop(
            if(logoVisible) pageHeight / 40 else pageHeight / 20))
        rightCell.add(customerDataTable.setMarginTop(
                if(logoVisible) (pageHeight * 120f / 3508) + pageHeight / 40 else pageHeight / 20).setMarginRight(pageWidth / 20.0f))
        parentTableHorizontal.addCell(leftCell)
        parentTableHorizontal.addCell(rightCell.setHorizontalAlignment(HorizontalAlignment.RIGHT))

        parentTableHorizontal.setMarginTop(0f)

        document.add(parentTableHorizontal)

        // The sections follow in print order: title, serial and date, items, then figures.
        var table: Table = getReceiptTitleHeader3(invoice)
        document.add(table)

        table = getReceiptHeader3(invoice)
        document.add(table)

        table = getItems3(invoice)
        document.add(table)

        android.util.Log.d("print",document.renderer.currentArea.bBox.top.toString())

        table = getReceiptFigures3(invoice)
        document.add(table)
        android.util.Log.d("print",document.renderer.currentArea.bBox.top.toString())


        // The signature table is laid out once, away from the page, to learn its height before it
        // is added.
        table = getSignature1(invoice)
        table.setMarginLeft(pageWidth / 20f).setMarginRight(pageWidth / 20f)
        var processSignature: IRenderer = table.createRendererSubTree()
            .setParent(document.renderer)
        var heightSignature: Float = (processSignature.layout(
            LayoutContext(
                LayoutArea(
                    0,
                    Rectangle(pageWidth, pageHeight)
                )
            )
        ).occupiedArea.bBox.height)


        // start a new page when the signature no longer fits above the bottom margin
        if((heightSignature) > (document.renderer.currentArea.bBox.top - pageHeight * 0.05f))
        {
            // bBox.top is measured up from the page bottom, so subtracting the bottom margin gives
            // the height still free. The break uses the same page size, so the signature starts at
            // the top of a new page.
            document.add(AreaBreak(PageSize(pageWidth,pageHeight)))
        }


        document.add(table)
        android.util.Log.d("print",document.renderer.currentArea.bBox.top.toString())

        // The links and the footer are wrapped in one single-column table, so they are measured
        // and moved to a new page together.
        table = Table(1).useAllAvailableWidth()

        var node = Cell(1, 1)
            .setMargin(0f)
            .setPadding(0f)
            .setBorder(Border.NO_BORDER)


        node.add(getReceiptSnsLinks1(invoice).useAllAvailableWidth())
        table.addCell(node)

        node = Cell(1, 1)
            .setMargin(0f)
            .setPadding(0f)
            .setBorder(Border.NO_BORDER)
        node.add(getReceiptFooter1(invoice).useAllAvailableWidth())
        table.addCell(node)

        processSignature = table.createRendererSubTree()
            .setParent(document.renderer)
        heightSignature = (processSignature.layout(
            LayoutContext(
                LayoutArea(
                    0,
                    Rectangle(pageWidth, pageHeight)
                )
            )
        ).occupiedArea.bBox.height)



        // Same fit test as for the signature: break the page when the links and footer block is
        // taller than the space left above the bottom margin.
        if((heightSignature) > (document.renderer.currentArea.bBox.top - pageHeight * 0.05f))
        {
            document.add(AreaBreak(PageSize(pageWidth,pageHeight)))
        }
        document.add(table.useAllAvailableWidth())

        //attachments
        if(invoice.photosAttachedencoded.size > 0){

            // Attachments always start on a new page of the chosen size, with a twentieth of the
            // height above and below.
            document.add(AreaBreak(pageSize))

            var document9 = this.document

            document9.add(
                getPhotos(invoice)
                    .setMarginTop(pageHeight / 20f)
                    .setMarginBottom(pageHeight / 20f)
            )

        }

        android.util.Log.d("print",document.renderer.currentArea.bBox.top.toString())

        //last page
        if (invoice.showLastPage) {


            // When showLastPage is set, the final page table starts on its own page, inset by a
            // tenth of the width on each side.
            document.add(AreaBreak(pageSize))


            var document9 = this.document


            table = getReceiptFinalPage1(invoice)
            document9.add(
                table.useAllAvailableWidth()
                    .setMarginRight(pageWidth / 10f)
                    .setMarginLeft(pageWidth / 10f)
                    .setMarginTop(pageHeight / 20f)
                    .setMarginBottom(pageHeight / 20f)
            )

        }

        android.util.Log.d("print",document.renderer.currentArea.bBox.top.toString())

        // Closing the document writes out the PDF through the chained writer and stream; the file
        // is returned only after this succeeds.
        document.close();
    } catch (e: java.lang.Exception) {
        // Any exception while building or writing gives null instead of the file.
        return null;
    }
    return file;
}
