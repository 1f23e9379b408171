/*
 * Builds the iText layout tables that make up a quote, estimate or invoice PDF. Each function
 * extends PDFUtility and returns its own Table, or list of tables, for the caller to place on the
 * page. They share PDFUtility's context, isInvoice flag, header colour and helpers such as resize,
 * dateToString and toFormatStringWithCurrency. Invoice mode is chosen by isInvoice; otherwise the
 * package name picks estimate or quote wording. Images (photos, signatures, logo) all go through
 * DbBitmapUtility decode, resize and getBytes before ImageDataFactory. None of the functions
 * assigns PDFUtility fields, so the order in which they are called does not change their output.
 * Most text cells zero their margins and padding and use a leading of 1.0, so rows stack tightly.
 */
package au.com.aldafen.sharedliberaray

import au.com.aldafen.sharedliberaray.models.AddressObj
import au.com.aldafen.sharedliberaray.models.AppSettingsModel
import au.com.aldafen.sharedliberaray.models.Client
import au.com.aldafen.sharedliberaray.models.CompanyProfileModel
import au.com.aldafen.sharedliberaray.models.LanguageDefaultsModel
import au.com.aldafen.sharedliberaray.models.NewInvoices

import com.itextpdf.io.exceptions.IOException
import com.itextpdf.io.font.constants.StandardFonts
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment

import java.util.Date

/**
 * Groups the invoice's photos into two-column tables of at most four images each, so each returned
 * table forms a 2x2 grid. With 9 decodable photos the list holds tables of 4, 4 and 1 images. The
 * list is empty when photos is null or empty, or when no photo decodes.
 */
fun PDFUtility.getPhotos(invoice: NewInvoices): ArrayList<Table> {
    val tables = ArrayList<Table>()
    // Every table, including each new one built in the loop, is full width with its contents
    // centred both ways.
    var table = Table(2).useAllAvailableWidth()
    table.setVerticalAlignment(VerticalAlignment.MIDDLE)
    table = table.setHorizontalAlignment(HorizontalAlignment.CENTER)
    // count holds the number of images placed in the current table, not the number of paths seen,
    // so a photo that fails to decode leaves no gap in the grid.
    var count = 0
    val photos = invoice.photos
    if (photos != null) {
        for (path in photos) {
            var imgData: ImageData? = null
            try {
                // Decodes, resizes and re-encodes the photo. A null bitmap or a caught iText
                // IOException leaves imgData null, and that photo is then skipped with no cell
                // added.
                val bitmap = DbBitmapUtility.decodeImage(path)
                if (bitmap != null) {
                    imgData = ImageDataFactory.create(DbBitmapUtility.getBytes(resize(bitmap)))
                }
            } catch (e: IOException) {
            }
            if (imgData != null) {
                // Each table holds up to four photos
                if (count == 4) {
                    // The full table is stored before a fresh one with the same alignment replaces
                    // it. count is reset so the current photo becomes the first cell of the new
                    // table.
                    tables.add(table)
                    table = Table(2).useAllAvailableWidth()
                    table.setVerticalAlignment(VerticalAlignment.MIDDLE)
                    table = table.setHorizontalAlignment(HorizontalAlignment.CENTER)
                    count = 0
                }
                // The borderless cell with a 20pt margin spaces the images apart without drawing
                // grid lines.
                val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                cell.setMargin(20f)
                val image = Image(imgData)
                // Height-to-width ratio of the source image, used to keep its aspect ratio at a
                // fixed 250pt print width. An image 800 wide and 600 high gives 0.75 and prints at
                // 250 by 187.5.
                val scaleIndex = image.imageHeight / image.imageWidth
                val printImage = image.setAutoScale(true).setWidth(250.0f)
                    .setHeight(scaleIndex * 250.0f)
                printImage.setHorizontalAlignment(HorizontalAlignment.CENTER)
                printImage.setTextAlignment(TextAlignment.CENTER)
                cell.setVerticalAlignment(VerticalAlignment.MIDDLE)
                cell.setHorizontalAlignment(HorizontalAlignment.CENTER)
                cell.add(printImage)
                table.addCell(cell)
                count++
            }
        }
    }
    // Only a table that received at least one image is appended, so the list never ends with an
    // empty table. A last table with fewer than four images is added with only the cells it has.
    if (count > 0) {
        while (count > 4) {
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            table.addCell(cell)
            count++
        }
        tables.add(table)
    }
    return tables
}

/**
 * Builds the left signature block. An outer full-width one-column table holds, when shown, a
 * nested two-column table. Its first row has the signature image and its date; the row below has
 * the signature title and the sign-date label. The block appears only when settings is non-null,
 * the matching show-left-signature flag equals "1" and the image decodes. Otherwise the outer
 * table is returned with no cells, still with its 20pt top margin.
 */
fun PDFUtility.getSignature(invoice: NewInvoices, settings: AppSettingsModel?): Table {
    // These lateinit locals are assigned before each use inside the branches below. No path that
    // skips the block reads them.
    lateinit var cell: Cell
    lateinit var image: Image
    lateinit var paragraph: Paragraph
    val font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
    val signTable = Table(1).useAllAvailableWidth()
    var imgSignature: ImageData? = null
    try {
        // A decode failure of the caught iText IOException type leaves imgSignature null, which
        // hides the whole block.
        val mBitmap = DbBitmapUtility.decodeImage(invoice.leftSignatureFilePath)
        if (mBitmap != null) {
            imgSignature = ImageDataFactory.create(DbBitmapUtility.getBytes(resize(mBitmap)))
        }
    } catch (e: IOException) {
    }
    if (settings != null) {
        // Invoice mode reads the invoice flag and the INVOICE_LEFT title. The else branch picks
        // the flag by package name but uses the QUOTE_LEFT title for both the estimate and quote
        // apps.
        if (isInvoice) {
            if (settings.invoiceAlwaysShowOptionalInfoSignatureLeft == "1") {
                if (imgSignature != null) {
                    val table = Table(2)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    // The signature is fixed at 70 by 35 points whatever the source size.
                    image = Image(imgSignature).setAutoScale(true).setWidth(70.0f).setHeight(35.0f)
                    cell.add(image)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    // leftSignatureDate is multiplied by 1000 because java.util.Date takes
                    // milliseconds, so the stored value is read as seconds: 1700000000 becomes
                    // 1700000000000 ms before formatting as dd/MMM/yyyy.
                    paragraph = Paragraph(
                        dateToString(
                            Date(invoice.leftSignatureDate * 1000),
                            "dd/MMM/yyyy"
                        )
                    )
                    paragraph.setFontSize(10.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    table.addCell(cell)
                    // Only the left, right and bottom borders are removed. The top border stays
                    // and draws a line between the image row and the title.
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    paragraph = Paragraph(settings.INVOICE_LEFT_signatureTitle)
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    // The sign-date label cell also keeps its top border, so the line continues
                    // under the date column.
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    paragraph = Paragraph(context.getString(R.string.sign_date))
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    // Wrapping the nested table in a borderless cell places it inside the
                    // full-width outer table.
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    cell.add(table)
                    signTable.addCell(cell)
                }
            }
        } else {
            // The estimate app reads the estimate flag; every other package reads the quote flag.
            val visibility: String?
            if (context.packageName == "au.com.aldafen.estimatemaker") {
                visibility = settings.estimateAlwaysShowOptionalInfoSignatureLeft
            } else {
                visibility = settings.quoteAlwaysShowOptionalInfoSignatureLeft
            }
            if (visibility == "1") {
                if (imgSignature != null) {
                    val table = Table(2)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    image = Image(imgSignature).setAutoScale(true).setWidth(70.0f).setHeight(35.0f)
                    cell.add(image)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    // The same seconds-to-milliseconds scaling applies here as in the invoice
                    // branch.
                    paragraph = Paragraph(
                        dateToString(
                            Date(invoice.leftSignatureDate * 1000),
                            "dd/MMM/yyyy"
                        )
                    )
                    paragraph.setFontSize(10.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    // Quote wording for the title is used in both the estimate and quote apps.
                    paragraph = Paragraph(settings.QUOTE_LEFT_signatureTitle)
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    paragraph = Paragraph(context.getString(R.string.sign_date))
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    cell.add(table)
                    signTable.addCell(cell)
                }
            }
        }
    }
    // The margin is set whether or not a row was added, so an empty block still takes 20pt of
    // vertical space.
    signTable.setMarginTop(20f)
    return signTable
}

/**
 * Mirrors getSignature for the right-hand signature, reading the right-side file path, date, flags
 * and titles. It has the same rule: a block appears only with non-null settings, a flag of "1" and
 * a decoded image.
 */
fun PDFUtility.getSignatureRight(invoice: NewInvoices, settings: AppSettingsModel?): Table {
    lateinit var cell: Cell
    lateinit var image: Image
    lateinit var paragraph: Paragraph
    val font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
    val signTable = Table(1).useAllAvailableWidth()
    var imgSignature: ImageData? = null
    try {
        // The same decode and failure handling as the left signature applies. A caught failure
        // leaves imgSignature null and hides the block.
        val mBitmap = DbBitmapUtility.decodeImage(invoice.rightSignatureFilePath)
        if (mBitmap != null) {
            imgSignature = ImageDataFactory.create(DbBitmapUtility.getBytes(resize(mBitmap)))
        }
    } catch (e: IOException) {
    }
    if (settings != null) {
        if (isInvoice) {
            if (settings.invoiceAlwaysShowOptionalInfoSignatureRight == "1") {
                if (imgSignature != null) {
                    // In invoice mode the nested table uses the full available width. The quote
                    // and estimate branch below builds a default-width Table(2).
                    val table = Table(2).useAllAvailableWidth()
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    image = Image(imgSignature).setAutoScale(true).setWidth(70.0f).setHeight(35.0f)
                    cell.add(image)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    // rightSignatureDate is passed to Date unchanged, so it is read as
                    // milliseconds.
                    paragraph = Paragraph(
                        dateToString(
                            Date(invoice.rightSignatureDate),
                            "dd/MMM/yyyy"
                        )
                    )
                    paragraph.setFontSize(10.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    table.addCell(cell)
                    // As on the left, the top border is kept on the title cell to form the
                    // signature line.
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    paragraph = Paragraph(settings.INVOICE_RIGHT_signatureTitle)
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    paragraph = Paragraph(context.getString(R.string.sign_date))
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    cell.add(table)
                    signTable.addCell(cell)
                }
            }
        } else {
            // The estimate app reads the estimate flag; every other package reads the quote flag.
            val visibility: String?
            if (context.packageName == "au.com.aldafen.estimatemaker") {
                visibility = settings.estimateAlwaysShowOptionalInfoSignatureRight
            } else {
                visibility = settings.quoteAlwaysShowOptionalInfoSignatureRight
            }
            if (visibility == "1") {
                if (imgSignature != null) {
                    val table = Table(2)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    image = Image(imgSignature).setAutoScale(true).setWidth(70.0f).setHeight(35.0f)
                    cell.add(image)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(
                        dateToString(
                            Date(invoice.rightSignatureDate),
                            "dd/MMM/yyyy"
                        )
                    )
                    paragraph.setFontSize(10.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    // The QUOTE_RIGHT title serves both the estimate and quote apps.
                    paragraph = Paragraph(settings.QUOTE_RIGHT_signatureTitle)
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                    paragraph = Paragraph(context.getString(R.string.sign_date))
                    paragraph.setFontSize(10.0f)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    table.addCell(cell)
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    cell.add(table)
                    signTable.addCell(cell)
                }
            }
        }
    }
    // The top margin is applied in every case, including when no block was added.
    signTable.setMarginTop(20f)
    return signTable
}

/**
 * Builds the other-comments block on a five-column grid. The title and the text each span three
 * columns, each followed by an empty two-column borderless cell, so the comments fill the left
 * three fifths of the width. When alwaysShow is false or the comment text is empty, the table is
 * returned with no cells.
 */
fun PDFUtility.getComments(invoice: NewInvoices, alwaysShow: Boolean): Table {
    var cell: Cell
    var paragraph: Paragraph
    val table = Table(5).useAllAvailableWidth()
    val font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
    val fontBold = PdfFontFactory.createFont(StandardFonts.HELVETICA_BOLD)
    if (alwaysShow && invoice.otherCommentsText.length > 0) {
        // The header cell keeps its top and bottom borders and is filled with the shared header
        // colour, like the other section headers in this file.
        cell = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell.setBackgroundColor(color)
        // The title row is added even if the title is empty, as long as there is comment text.
        paragraph = Paragraph(invoice.otherCommentsTitle)
        paragraph.setFontSize(12.0f)
        paragraph.setFont(fontBold)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1.0f)
        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingTop(2f)
        cell.setPaddingBottom(2f)
        table.addCell(cell)
        // This filler cell completes the five-column row so the text starts on a new row.
        cell = Cell(1, 2).setBorder(Border.NO_BORDER)
        table.addCell(cell)
        // The text cell keeps only its top border, which closes off the coloured header.
        cell = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            .setBorderBottom(Border.NO_BORDER)
        paragraph = Paragraph(invoice.otherCommentsText)
        paragraph.setFontSize(10.0f)
        paragraph.setFont(font)
        cell.add(paragraph)
        table.addCell(cell)
        cell = Cell(1, 2).setBorder(Border.NO_BORDER)
        table.addCell(cell)
    }
    return table
}

/**
 * Builds the two-column totals table: one label and amount row for each visible figure setting, in
 * the order of figures_settings. Amounts are recomputed from the products for every row, so they
 * follow the current product list, shipping, tax percentages, discount and paid values.
 */
fun PDFUtility.getInvoiceFigures(
    invoice: NewInvoices,
    defaults: LanguageDefaultsModel
): Table {
    var cell: Cell
    var paragraph: Paragraph
    val table = Table(2).useAllAvailableWidth()
    val font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
    // Taxes added to the total: 0 none, 1 first tax only, 2 both taxes
    var taxLevel = 0
    // Example of the taxLevel scan: if only the tax 1 row is visible, taxLevel is 1. If the tax 2
    // row is visible, taxLevel is 2 whatever tax 1's visibility, so the total then also includes
    // tax 1 even when its row is hidden.
    for (figure in invoice.figures_settings) {
        if (figure.figure_visibility && figure.figure_type == 2) {
            if (taxLevel == 0) {
                taxLevel = 1
            }
        }
        if (figure.figure_visibility && figure.figure_type == 3) {
            taxLevel = 2
        }
    }
    for (figure in invoice.figures_settings) {
        if (figure.figure_visibility) {
            // The label starts empty, so a figure type with no matching branch prints only its
            // amount.
            var title: String? = ""
            // Non-invoice labels come from the estimate or quote map, chosen by package name.
            // Types 6 and 7 have no entry here, so outside invoice mode their label stays empty.
            when (figure.figure_type) {
                0 -> title = if (context.packageName == "au.com.aldafen.estimatemaker") {
                    defaults.estimate.get("Subtotal")
                } else {
                    defaults.quote.get("Subtotal")
                }

                1 -> title = if (context.packageName == "au.com.aldafen.estimatemaker") {
                    defaults.estimate.get("Shipping")
                } else {
                    defaults.quote.get("Shipping")
                }

                2 -> title = invoice.tax1Name
                3 -> title = invoice.tax2Name
                4 -> title = if (context.packageName == "au.com.aldafen.estimatemaker") {
                    defaults.estimate.get("Discount")
                } else {
                    defaults.quote.get("Discount")
                }

                5 -> title = if (context.packageName == "au.com.aldafen.estimatemaker") {
                    defaults.estimate.get("Total")
                } else {
                    defaults.quote.get("Total")
                }
            }
            // In invoice mode the labels are overwritten from the invoice map, which also covers
            // paid and balance due. A missing key becomes an empty label.
            if (isInvoice) {
                when (figure.figure_type) {
                    0 -> title = defaults.invoice.get("Subtotal")
                    1 -> title = defaults.invoice.get("Shipping")
                    2 -> title = invoice.tax1Name
                    3 -> title = invoice.tax2Name
                    4 -> title = defaults.invoice.get("Discount")
                    5 -> title = defaults.invoice.get("Total")
                    6 -> title = defaults.invoice.get("Paid")
                    7 -> title = defaults.invoice.get("Balance due")
                }
                if (title == null) title = ""
            }
            var amount = ""
            var subTotal = 0f
            var taxableAmount = 0f
            // subTotal sums price times quantity over all products; taxableAmount sums only
            // products flagged taxable. For example, 10 x 2 taxable plus 5 x 1 untaxed gives
            // subTotal 25 and taxableAmount 20.
            for (product in invoice.products) {
                subTotal += (product.price * product.quantity)
                if (product.taxable) {
                    taxableAmount += (product.price * product.quantity)
                }
            }
            // Continuing the example, shipping of 3 gives 28. Tax 1 at 10% of 20 is 2.0, so with
            // taxLevel 1 the running total is 30. Tax 2 at 5% is 1.0, so with taxLevel 2 it
            // becomes 31.
            var runningTotal = invoice.shippingValue + subTotal
            // Both taxes are computed even when they are not added to the total, so a visible tax
            // row always shows its own amount.
            val tax1Amount = taxableAmount * invoice.tax1Percentage / 100
            if (taxLevel != 0) {
                runningTotal += tax1Amount
            }
            val tax2Amount = taxableAmount * invoice.tax2Percentage / 100
            if (taxLevel == 2) {
                runningTotal += tax2Amount
            }
            // The discount is subtracted as a fixed amount after taxes: a discount of 4 turns 31
            // into 27.
            val total = runningTotal - invoice.discount
            when (figure.figure_type) {
                0 -> amount = toFormatStringWithCurrency(subTotal, context)
                1 -> amount = toFormatStringWithCurrency(invoice.shippingValue, context)
                2 -> amount = toFormatStringWithCurrency(tax1Amount, context)
                3 -> amount = toFormatStringWithCurrency(tax2Amount, context)
                4 -> amount = toFormatStringWithCurrency(invoice.discount, context)
                5 -> amount = toFormatStringWithCurrency(total, context)
                // A null paid counts as 0. With paid 10 the balance due of 27 is 17, and with paid
                // unset the balance equals the total.
                6 -> amount = toFormatStringWithCurrency(invoice.paid ?: 0f, context)

                7 -> amount = toFormatStringWithCurrency(total - (invoice.paid ?: 0f), context)

            }
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(title)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setPadding(0f)
            // The total row (type 5) is emphasised on both label and amount: bold, and 14pt
            // instead of 12pt.
            if (figure.figure_type == 5) {
                paragraph.setBold()
            }
            paragraph.setFontSize(if (figure.figure_type == 5) 14.0f else 12.0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            // Amounts are right-aligned so the currency figures line up in the second column.
            paragraph = Paragraph(amount).setTextAlignment(TextAlignment.RIGHT)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setPadding(0f)
            paragraph.setFontSize(if (figure.figure_type == 5) 14.0f else 12.0f)
            if (figure.figure_type == 5) {
                paragraph.setBold()
            }
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
    }
    return table
}

/**
 * Builds the line-items table on an 18-column grid. Item name takes 5 columns, description 10, and
 * rate, quantity and amount 1 each, so 5 + 10 + 1 + 1 + 1 = 18 fills each row. A coloured bold
 * header row comes first, then one row per product, then spacer rows and a closing ruled row.
 */
fun PDFUtility.getItems(invoice: NewInvoices, defaults: LanguageDefaultsModel): Table {
    var cell: Cell
    var paragraph: Paragraph
    var font: PdfFont
    val table = Table(18).useAllAvailableWidth()
    cell = Cell(1, 5).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
    cell.setBackgroundColor(color)
    // Only the Item header switches between estimate and quote wording. Description, Rate, Qty and
    // Amount are always read from the quote map.
    if (context.packageName == "au.com.aldafen.estimatemaker") {
        paragraph = Paragraph(defaults.estimate.get("Item"))
    } else {
        paragraph = Paragraph(defaults.quote.get("Item"))
    }
    paragraph.setFontSize(12.0f)
    // The bold font is created once and reused for all five header cells. The same variable is
    // reassigned to regular Helvetica inside the product loop.
    font = PdfFontFactory.createFont(StandardFonts.HELVETICA_BOLD)
    paragraph.setFont(font)
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingTop(2f)
    cell.setPaddingBottom(2f)
    table.addCell(cell)
    cell = Cell(1, 10).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
    cell.setBackgroundColor(color)
    paragraph = Paragraph(defaults.quote.get("Description"))
    paragraph.setFontSize(12.0f)
    paragraph.setFont(font)
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingTop(2f)
    cell.setPaddingBottom(2f)
    table.addCell(cell)
    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
    cell.setBackgroundColor(color)
    paragraph = Paragraph(defaults.quote.get("Rate"))
    paragraph.setFontSize(12.0f)
    paragraph.setFont(font)
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingTop(2f)
    cell.setPaddingBottom(2f)
    table.addCell(cell)
    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
    cell.setBackgroundColor(color)
    paragraph = Paragraph(defaults.quote.get("Qty"))
    paragraph.setFontSize(12.0f)
    paragraph.setTextAlignment(TextAlignment.CENTER)
    paragraph.setFont(font)
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingTop(2f)
    cell.setPaddingBottom(2f)
    table.addCell(cell)
    cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
    cell.setBackgroundColor(color)
    paragraph = Paragraph(defaults.quote.get("Amount"))
    paragraph.setFontSize(12.0f)
    paragraph.setFont(font)
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingTop(2f)
    cell.setPaddingBottom(2f)
    table.addCell(cell)
    // Each product adds exactly five cells spanning 18 columns, so every product fills one row.
    for (product in invoice.products) {
        cell = Cell(1, 5).setBorder(Border.NO_BORDER)
        paragraph = Paragraph(product.name)
        paragraph.setFontSize(12.0f)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1.0f)
        // The rate and amount paragraphs set no font and keep iText's default. The quantity
        // paragraph reuses the Helvetica created just before it for the note.
        font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
        paragraph.setFont(font)
        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)
        cell = Cell(1, 10).setBorder(Border.NO_BORDER)
        paragraph = Paragraph(product.note)
        paragraph.setFontSize(12.0f)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1.0f)
        font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
        paragraph.setFont(font)
        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)
        cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        paragraph = Paragraph(toFormatStringWithCurrency(product.price, context))
        paragraph.setFontSize(12.0f)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1.0f)
        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)
        cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        // The quantity is formatted with toFormatString and centred to match the centred Qty
        // header.
        paragraph = Paragraph(product.quantity.toFormatString(context))
        paragraph.setFontSize(12.0f)
        paragraph.setTextAlignment(TextAlignment.CENTER)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1.0f)
        paragraph.setFont(font)
        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)
        cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        // The line amount is computed here on its own as price times quantity, the same product
        // sum used by getInvoiceFigures for the subtotal.
        paragraph = Paragraph(
            toFormatStringWithCurrency(
                product.price * product.quantity,
                context
            )
        )
        paragraph.setFontSize(12.0f)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1.0f)
        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)
    }
    // Pads the table toward ten rows. With 3 products, 7 empty full-width rows of 12pt are added;
    // with 10 or more products the range is empty and no padding is added.
    for (i in 0 until 10 - invoice.products.size) {
        cell = Cell(1, 18).setBorder(Border.NO_BORDER)
        cell.setHeight(12.0f)
        table.addCell(cell)
    }
    // The closing row keeps only its bottom border, drawn with solidColor cast to Border, to rule
    // off the items section.
    cell = Cell(1, 18).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        .setBorderTop(Border.NO_BORDER).setBorderBottom(solidColor as Border?)
    cell.setHeight(12.0f)
    table.addCell(cell)
    // Vertical margins separate the items from the blocks above and below.
    table.setMarginTop(10f)
    table.setMarginBottom(10f)
    return table
}

/**
 * Builds the bill-to block. A coloured bold header shows the billingAddress label read from
 * SettingsModel. Below it come the customer's company, then each non-empty billing line, email and
 * phone, in that order. A null customer still yields the header and an empty company row.
 */
fun PDFUtility.getCustomerInvoiceToTable(customer: Client?): Table {
    val table = Table(1).useAllAvailableWidth()
    var cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
    cell.setBackgroundColor(color)
    // A new SettingsModel is created from context each time, so the header shows the current
    // label.
    val text = SettingsModel(context).billingAddress
    var paragraph = Paragraph(text)
    paragraph.setFontSize(12.0f)
    paragraph.setFont(PdfFontFactory.createFont(StandardFonts.HELVETICA_BOLD))
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingTop(2f)
    cell.setPaddingBottom(2f)
    table.addCell(cell)
    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
    // The company row is always added, even when the company is empty or the customer is null.
    paragraph = Paragraph(customer?.company ?: "")
    paragraph.setFontSize(10.0f)
    var font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
    paragraph.setFont(font)
    paragraph.setFont(font)
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingBottom(0f)
    table.addCell(cell)
    // Each line below is added only when its text is non-empty, so blank fields take no vertical
    // space.
    if(customer!=null){
        if (customer.billingAddress.addressLine1.length > 0) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.billingAddress.addressLine1)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
        if (customer.billingAddress.addressLine2.length > 0) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.billingAddress.addressLine2)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
        if (customer.email.length > 0) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.email)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
        if (customer.phone.length > 0) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.phone)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
    }
    // The top margin is applied in every case, separating this block from the one above.
    table.setMarginTop(10f)
    return table
}

/**
 * Builds the ship-to block in the same layout as getCustomerInvoiceToTable, using the
 * shippingAddress label and the customer's shipping lines.
 */
fun PDFUtility.getCustomerShippingToTable(customer: Client?): Table {
    var paragraph: Paragraph
    val table = Table(1).useAllAvailableWidth()
    // Returns a table with no cells and no margin when the customer is null or both shipping lines
    // are empty, so the caller can place the result without checking first.
    if ((customer?.shippingAddress?.addressLine1 ?: "").length == 0 && (customer?.shippingAddress?.addressLine2 ?: "").length == 0) {
        return table
    }
    var cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
    cell.setBackgroundColor(color)
    // The header label is read from a fresh SettingsModel, as in the bill-to block.
    val text = SettingsModel(context).shippingAddress
    paragraph = Paragraph(text)
    paragraph.setFontSize(12.0f)
    paragraph.setFont(PdfFontFactory.createFont(StandardFonts.HELVETICA_BOLD))
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingTop(2f)
    cell.setPaddingBottom(2f)
    table.addCell(cell)
    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
    // The company row is always added once the early return has been passed.
    paragraph = Paragraph(customer?.company ?: "")
    paragraph.setFontSize(10.0f)
    var font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
    paragraph.setFont(font)
    paragraph.setFont(font)
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingBottom(0f)
    table.addCell(cell)
    if(customer!=null){
        if (customer.shippingAddress.addressLine1.length > 0) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.shippingAddress.addressLine1)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
        if (customer.shippingAddress.addressLine2.length > 0) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.shippingAddress.addressLine2)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
        // Email and phone are the same contact details shown in the bill-to block, repeated here
        // next to the shipping lines.
        if (customer.email.length > 0 && (customer.shippingAddress.addressLine1.length > 0 || customer.shippingAddress.addressLine2.length > 0)) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.email)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
        if (customer.phone.length > 0 && (customer.shippingAddress.addressLine1.length > 0 || customer.shippingAddress.addressLine2.length > 0)) {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.phone)
            paragraph.setFontSize(10.0f)
            font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1.0f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            table.addCell(cell)
        }
    }
    table.setMarginTop(10f)
    return table
}

/**
 * Builds the company header column from profile_settings. Each entry's figure_type picks which
 * value is printed, in the entries' order, and entries whose value is empty are skipped. The name
 * is bold 16pt; every other text row is 12pt; all rows are top-aligned.
 */
fun PDFUtility.getNewCompanyDataTable(
    profileItems: CompanyProfileModel,
    logo: String,
    address: AddressObj
): Table {
    var cell: Cell
    var paragraph: Paragraph
    var font: PdfFont
    val table = Table(1).useAllAvailableWidth()
    // Top alignment keeps this column flush with the top when it sits beside a taller block.
    table.setVerticalAlignment(VerticalAlignment.TOP)
    // Profile field types: 0 logo, 1 name, 2 email, 3 and 4 address lines, 5 phone, others a custom value
    for (item in profileItems.profile_settings) {
        when (item.figure_type) {
            1 -> {
                // The name, email and phone rows come from profileItems; the address rows come
                // from the separate address parameter.
                if (profileItems.name.length > 0) {
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(profileItems.name)
                    paragraph.setFontSize(16.0f)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setPadding(0f)
                    paragraph.setMultipliedLeading(1.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.TOP)
                    font = PdfFontFactory.createFont(StandardFonts.HELVETICA_BOLD)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setMarginTop(0f)
                    cell.setVerticalAlignment(VerticalAlignment.TOP)
                    cell.setMarginBottom(0f)
                    cell.setPaddingBottom(0f)
                    table.addCell(cell)
                }
            }

            2 -> {
                if (profileItems.email.length > 0) {
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(profileItems.email)
                    paragraph.setFontSize(12.0f)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setPadding(0f)
                    paragraph.setMultipliedLeading(1.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.TOP)
                    font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setMarginTop(0f)
                    cell.setVerticalAlignment(VerticalAlignment.TOP)
                    cell.setMarginBottom(0f)
                    cell.setPaddingBottom(0f)
                    table.addCell(cell)
                }
            }

            3 -> {
                // An empty addressLine1 adds no row, so a profile entry for it leaves no blank
                // space.
                if (address.addressLine1.length > 0) {
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(address.addressLine1)
                    paragraph.setFontSize(12.0f)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setPadding(0f)
                    paragraph.setMultipliedLeading(1.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.TOP)
                    font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setMarginTop(0f)
                    cell.setVerticalAlignment(VerticalAlignment.TOP)
                    cell.setMarginBottom(0f)
                    cell.setPaddingBottom(0f)
                    table.addCell(cell)
                }
            }

            // Any exception during decode, resize or encode is swallowed and the logo cell is left
            // out. The cell height is fixed at 45pt and the image auto-scales to fit it.
            0 -> {
                if (logo.length > 0) {
                    try {
                        val mBitmap = DbBitmapUtility.decodeImage(logo)
                        if (mBitmap != null) {
                            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                            val imgLogo = ImageDataFactory.create(
                                DbBitmapUtility.getBytes(
                                    resize(
                                        mBitmap
                                    )
                                )
                            )
                            cell.add(Image(imgLogo).setAutoScale(true))
                            cell.setHeight(45.0f)
                            table.addCell(cell)
                        }
                    } catch (e: Exception) {
                    }
                }
            }

            4 -> {
                if (address.addressLine2.length > 0) {
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(address.addressLine2)
                    paragraph.setFontSize(12.0f)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setPadding(0f)
                    paragraph.setMultipliedLeading(1.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.TOP)
                    font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setMarginTop(0f)
                    cell.setVerticalAlignment(VerticalAlignment.TOP)
                    cell.setMarginBottom(0f)
                    cell.setPaddingBottom(0f)
                    table.addCell(cell)
                }
            }

            // The phone row is added only when the profile phone is non-empty.
            5 -> {
                if (profileItems.phone.length > 0) {
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(profileItems.phone)
                    paragraph.setFontSize(12.0f)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setPadding(0f)
                    paragraph.setMultipliedLeading(1.0f)
                    paragraph.setVerticalAlignment(VerticalAlignment.TOP)
                    font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
                    paragraph.setFont(font)
                    cell.add(paragraph)
                    cell.setMarginTop(0f)
                    cell.setVerticalAlignment(VerticalAlignment.TOP)
                    cell.setMarginBottom(0f)
                    cell.setPaddingBottom(0f)
                    table.addCell(cell)
                }
            }

            else -> {
                // For any other type, the entry's own value is printed when it is non-null and
                // non-empty.
                if (item.value != null) {
                    if (item.value!!.length > 0) {
                        cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                        paragraph = Paragraph(item.value)
                        paragraph.setFontSize(12.0f)
                        paragraph.setMarginTop(0f)
                        paragraph.setMarginBottom(0f)
                        paragraph.setPadding(0f)
                        paragraph.setMultipliedLeading(1.0f)
                        paragraph.setVerticalAlignment(VerticalAlignment.TOP)
                        font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
                        paragraph.setFont(font)
                        cell.add(paragraph)
                        cell.setMarginTop(0f)
                        cell.setVerticalAlignment(VerticalAlignment.TOP)
                        cell.setMarginBottom(0f)
                        cell.setPaddingBottom(0f)
                        table.addCell(cell)
                    }
                }
            }
        }
    }
    return table
}

/**
 * Builds the document title and detail lines. A 30pt bold title comes first, then one row per
 * details_settings entry of the form "title value", in the entries' order.
 */
fun PDFUtility.getInvoiceHeader(invoice: NewInvoices, defaults: LanguageDefaultsModel): Table {
    var cell: Cell
    var title: String?
    var value: String?
    var paragraph: Paragraph
    val table = Table(1).useAllAvailableWidth()
    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
    // An empty invoice title falls back to the literal "Quote" in every mode, including invoice
    // mode.
    paragraph = Paragraph(if (invoice.title.length > 0) invoice.title else "Quote")
    paragraph.setFontSize(30.0f)
    paragraph.setFont(PdfFontFactory.createFont(StandardFonts.HELVETICA_BOLD))
    paragraph.setMarginTop(0f)
    paragraph.setMarginBottom(0f)
    paragraph.setPadding(0f)
    paragraph.setMultipliedLeading(1.0f)
    cell.add(paragraph)
    cell.setMarginTop(0f)
    cell.setMarginBottom(0f)
    cell.setPaddingBottom(0f)
    table.addCell(cell)
    // One regular font is shared by all detail rows.
    val font = PdfFontFactory.createFont(StandardFonts.HELVETICA)
    for (item in invoice.details_settings) {
        cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        // The value depends on the type: 0 is the document number, 1 is the issue date, and 2 is
        // the due date in invoice mode. Other types, and type 2 outside invoice mode, use the
        // entry's stored value.
        value = when (item.figure_type) {
            0 -> {
                invoice.number
            }
            1 -> {
                // invoice.date is scaled by 1000 because Date takes milliseconds, then formatted
                // with the date format from SettingsModel.
                dateToString(Date(invoice.date * 1000), SettingsModel(context).dateFormat)
            }
            2 -> {
                if (isInvoice) {
                    // A null dueDate falls back to the invoice date, so the due-date row is never
                    // blank in invoice mode.
                    dateToString(
                        Date(
                            invoice.dueDate?.let { it * 1000 } ?: (invoice.date * 1000)
                        ), SettingsModel(
                            context
                        ).dateFormat
                    )
                } else {
                    item.value
                }
            }
            else -> {
                item.value
            }
        }

        // The labels for number and date come from the invoice, estimate or quote map, chosen by
        // isInvoice and then by package name. Other types use the entry's own title.
        title = when (item.figure_type) {
            0 -> {
                if (isInvoice) defaults.invoice
                    .get("Invoice No") else if (context.packageName == "au.com.aldafen.estimatemaker") defaults.estimate
                    .get("Estimate No") else defaults.quote.get("Quote No")
            }
            1 -> {
                if (isInvoice) defaults.invoice.get("Invoice date") else if (context.packageName == "au.com.aldafen.estimatemaker") defaults.estimate
                    .get("Estimate date") else defaults.quote.get("Quote date")
            }
            2 -> {
                if (isInvoice) defaults.invoice.get("Due date") else item.title
            }
            else -> {
                item.title
            }
        }

        // Kotlin's string template prints a null title or value as the text "null". A title
        // "Invoice No" with number "42" prints as "Invoice No 42".
        paragraph = Paragraph("$title $value")
        paragraph.setFontSize(12.0f)
        paragraph.setFont(font)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1.0f)
        cell.add(paragraph)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingBottom(0f)
        table.addCell(cell)
    }
    return table
}
