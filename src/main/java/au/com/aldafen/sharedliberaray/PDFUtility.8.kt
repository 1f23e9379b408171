package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.util.Date

class PDFUtility(private val context: Context) {
    private val logTag = "PDF UTILITY"
    var invoiceTitle = ""
    var dueDateTitle = "Due date "
    var notesTitle = "Notes"
    var signatureTitle = "Signature"
    var dateTitle = "Date"
    var termsTitle = "Terms & Conditions"
    var roundUp = "Round"
    var roundDown = "Round"
    var footerNoteOnly = false

    var footerLeftTitle = "Example App"
    var footerCenterTitle = "Version 5.3.7"
    var footerRightTitle = "Example Company"
    lateinit var invoicePathFont: PdfFont
    lateinit var invoicePathFontBold: PdfFont


    var invoicePaidTitle = "PAID"
    var invoiceBackTitle = "Back side"
    var nextPageTitle = "Next"
    var previousPageTitle = "Previous"

    val profit1Column = false
    val profit2Column = false
    val profit3Column = false
    private var logoVisible: Boolean = false
    val newTemplate = 5
    private var offset: Float = 0f
    private lateinit var fontUsed: PdfFont
    private lateinit var fontBoldUsed: PdfFont
    /**
     * Header alignment and dragHeader are read from settings once, when this object is built.
     * Settings changed later are not seen by this instance.
     */
    private var headerAlign: Int = SettingsModel(context).headerAlign
    private val dragHeader: Int = SettingsModel(context).dragHeader


    val headerPct = 70
    private val fontColors =
        arrayOf(DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0))


    var pageHeight = 0f

    lateinit var writerDest: Document
    var invoiceColor = FontColor.GRAY

    /**
     * Resolution is read from settings once, at construction.
     */
    var resolution = SettingsModel(context).resolution

    var fontSize: Float = 0f


    /**
     * Builds the single-column company header: the title, then an optional logo, name, address,
     * phone, email and extra details. Each item sits in its own borderless cell aligned by
     * headerAlign.
     */
    private fun getReceiptCompanyDataTable(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth()
        val cellLogo = Cell(1, 1).setBorder(Border.NO_BORDER)

        // title
        var invoiceTitle = if (invoices.invoiceTitle.isNotEmpty()) invoices.invoiceTitle else "Receipt"
        val headerTitle: Paragraph =
            Paragraph(invoiceTitle).setTextAlignment(getTextAlignment(headerAlign))
        // The title is 1.5 times the body size, e.g. fontSize 10 gives 15.
        headerTitle.setFontSize(fontSize * 1.5f)
        headerTitle.setFont(fontBoldUsed)
        headerTitle.setMarginTop(0f)
        headerTitle.setMarginBottom(0f)
        headerTitle.setPadding(0f)
        headerTitle.setMultipliedLeading(1.0f)
        cellLogo.add(headerTitle)
        cellLogo.setMarginTop(0f)
        cellLogo.setMarginBottom(0f)
        cellLogo.setPaddingBottom(0f)

        table.addCell(cellLogo)
        val company = invoices.company
        table.setVerticalAlignment(VerticalAlignment.TOP)
            .setHorizontalAlignment(getAlignment(headerAlign))
        // Without a company, only the title cell is returned.
        if (company != null) {
            try {
                @Suppress("SENSELESS_COMPARISON")
                if (company.logoEncoded != null) {
                    // An empty encoded logo adds no logo cell.
                    if (company.logoEncoded.isNotEmpty()) {
                        val logo = DbBitmapUtility.decodeImage(
                            company.logoEncoded
                        )
                        var img: ImageData? = null

                        logo?.let {
                            val resized = resize(it)
                            try {
                                img = ImageDataFactory.create(DbBitmapUtility.getBytes(resized))
                            } catch (e: com.itextpdf.io.exceptions.IOException) {
                            }
                        }
                        val companyLogo = Image(img).setAutoScale(true)
                        cellLogo.add(
                            companyLogo.setHorizontalAlignment(getAlignment(headerAlign))
                                .setTextAlignment(getTextAlignment(headerAlign))
                        )
                        // Logo cell height scales with the logoHeight setting, e.g. logoHeight 20
                        // gives 40.
                        cellLogo.setHeight((SettingsModel(context).logoHeight / 20 * 40).toFloat())
                        cellLogo.setVerticalAlignment(VerticalAlignment.TOP)
                        cellLogo.setMarginBottom(0f)
                        cellLogo.setPaddingBottom(0f)
                        table.addCell(cellLogo)
                    }
                }
            } catch (e: com.itextpdf.io.exceptions.IOException) {
            }
        }
        if (company != null) {
            val compHeader: Paragraph =
                Paragraph(company.name).setTextAlignment(getTextAlignment(headerAlign))
            // The company name is 1.1 times the body size, e.g. 10 gives 11.
            compHeader.setFontSize(fontSize * 1.1f)
            compHeader.setMarginTop(0f)
            compHeader.setMarginBottom(0f)
            compHeader.setPadding(0f)
            compHeader.setMultipliedLeading(1.0f)
            compHeader.setVerticalAlignment(VerticalAlignment.TOP)
            compHeader.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
            val cellComp = Cell(1, 1).setBorder(Border.NO_BORDER)
            cellComp.add(compHeader)

            cellComp.setMarginTop(0f)
            cellComp.setVerticalAlignment(VerticalAlignment.TOP)
            cellComp.setMarginBottom(0f)
            cellComp.setPaddingBottom(0f)
            table.addCell(cellComp)
            var address = "${company.address1} ${company.address2}"
            if (address.isNotEmpty()) {
                val compAddress: Paragraph =
                    Paragraph(address).setTextAlignment(getTextAlignment(headerAlign))
                compAddress.setFontSize(fontSize)
                compAddress.setFont(PdfFontFactory.createFont("Helvetica"))
                compAddress.setMarginTop(0f)
                compAddress.setMarginBottom(0f)
                compAddress.setPadding(0f)
                compAddress.setVerticalAlignment(VerticalAlignment.TOP)
                compAddress.setMultipliedLeading(1.0f)
                val cellComp = Cell(1, 1).setBorder(Border.NO_BORDER)
                cellComp.add(compAddress)
                cellComp.setMarginTop(0f)
                cellComp.setMarginBottom(0f)
                cellComp.setVerticalAlignment(VerticalAlignment.TOP)
                cellComp.setPaddingBottom(0f)
                table.addCell(cellComp)
            }
            if (company.mobile.isNotEmpty()) {
                val compPhone: Paragraph =
                    Paragraph(company.mobile).setTextAlignment(getTextAlignment(headerAlign))
                compPhone.setFontSize(fontSize)
                compPhone.setFont(fontUsed)
                compPhone.setMarginTop(0f)
                compPhone.setMarginBottom(0f)
                compPhone.setPadding(0f)
                compPhone.setVerticalAlignment(VerticalAlignment.TOP)
                compPhone.setMultipliedLeading(1.0f)
                val cellComp = Cell(1, 1).setBorder(Border.NO_BORDER)
                cellComp.add(compPhone)
                cellComp.setMarginTop(0f)
                cellComp.setMarginBottom(0f)
                cellComp.setVerticalAlignment(VerticalAlignment.TOP)
                cellComp.setPaddingBottom(0f)
                table.addCell(cellComp)
            }
            if (company.email.isNotEmpty()) {
                val compEmail: Paragraph =
                    Paragraph(company.email).setTextAlignment(getTextAlignment(headerAlign))
                compEmail.setFontSize(fontSize)
                compEmail.setFont(fontUsed)
                compEmail.setMarginTop(0f)
                compEmail.setMarginBottom(0f)
                compEmail.setPadding(0f)
                compEmail.setVerticalAlignment(VerticalAlignment.TOP)
                compEmail.setMultipliedLeading(1.0f)
                val cellComp = Cell(1, 1).setBorder(Border.NO_BORDER)
                cellComp.add(compEmail)
                cellComp.setMarginTop(0f)
                cellComp.setMarginBottom(0f)
                cellComp.setVerticalAlignment(VerticalAlignment.TOP)
                cellComp.setPaddingBottom(0f)
                table.addCell(cellComp)
            }
            // Blank detail entries are skipped, so they leave no empty rows.
            for (detail in company.details) {
                if (detail.isNotEmpty()) {
                    val compDetails: Paragraph =
                        Paragraph(detail).setTextAlignment(getTextAlignment(headerAlign))
                    compDetails.setFontSize(fontSize)
                    compDetails.setFont(fontUsed)
                    compDetails.setMarginTop(0f)
                    compDetails.setMarginBottom(0f)
                    compDetails.setPadding(0f)
                    compDetails.setVerticalAlignment(VerticalAlignment.TOP)
                    compDetails.setMultipliedLeading(1.0f)
                    val cellComp = Cell(1, 1).setBorder(Border.NO_BORDER)
                    cellComp.add(compDetails)
                    cellComp.setMarginTop(0f)
                    cellComp.setMarginBottom(0f)
                    cellComp.setVerticalAlignment(VerticalAlignment.TOP)
                    cellComp.setPaddingBottom(0f)
                    table.addCell(cellComp)
                }
            }
        }
        return table
    }

    /**
     * Left-aligned company header variant. As a side effect it sets offset, the vertical extent
     * used by this header, and logoVisible.
     */
    private fun getReceiptCompanyDataTable1(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth()

        var company = invoices.company

        table.setVerticalAlignment(VerticalAlignment.TOP)
            .setHorizontalAlignment(HorizontalAlignment.LEFT)
        // Default offset when no logo is drawn. It is overwritten below whenever a non-empty logo
        // is present.
        offset = pageHeight / 20
        if (company != null) {
            @Suppress("SENSELESS_COMPARISON")
            if (company.logoEncoded != null) {
                try {
                    if (company.logoEncoded.isNotEmpty()) {
                        // Offset to the top of the text block when a logo is shown: a gap of
                        // pageHeight / 40 plus the logo height. The logo height is scaled from a
                        // 3508-unit reference page to the real one. Example: logoHeight 20,
                        // pageHeight 842 gives 21.05 + 120 * 842 / 3508 ≈ 21.05 + 28.8 = 49.85.
                        offset = pageHeight / 40 + ((SettingsModel(context).logoHeight.toFloat() / 20 * 120).toFloat() * pageHeight / 3508f)
                        val cellLogo = Cell(1, 1).setBorder(Border.NO_BORDER)
                        val logo = DbBitmapUtility.decodeImage(
                            company.logoEncoded
                        )
                        var img: ImageData? = null

                        logo?.let {
                            val resized = resize(it)
                            try {
                                img = ImageDataFactory.create(DbBitmapUtility.getBytes(resized))

                            } catch (e: com.itextpdf.io.exceptions.IOException) {
                            }
                        }
                        val companyLogo = Image(img).setAutoScale(true)
                        cellLogo.add(
                            companyLogo.setHorizontalAlignment(HorizontalAlignment.LEFT)
                                .setTextAlignment(TextAlignment.LEFT)
                        )
                        // Must match the logo term used for offset above, so that offset still
                        // tracks the real height of the logo cell.
                        cellLogo.setHeight((SettingsModel(context).logoHeight.toFloat() / 20 * 120).toFloat() * pageHeight / 3508f )
                        cellLogo.setVerticalAlignment(VerticalAlignment.TOP)
                        cellLogo.setMargin(0f)
                        cellLogo.setPadding(0f)

                        table.addCell(cellLogo)


                        // Fixed gap of pageHeight / 60 between the logo and the company text. It
                        // is not counted in offset.
                        val cellSpace = Cell(1, 1).setBorder(Border.NO_BORDER)
                        cellSpace.setHeight(pageHeight / 60 )


                        cellSpace.setMargin(0f)



                        table.addCell(cellSpace)

                        // Set only once a non-empty logo has been placed. It is not reset here, so
                        // a later call without a logo leaves it as it was.
                        logoVisible = true
                    }
                } catch (e: com.itextpdf.io.exceptions.IOException) {
                }
            }
        }
        if (company != null) {
            // Lines are collected first so that each one can be measured into offset and sized in
            // one loop. Empty mobile, email and detail entries are skipped.
            val text: ArrayList<String> = ArrayList()
            text.add(company.name)
            var address = "${company.address1} ${company.address2}"
            if (address.isNotEmpty()) {
                text.add(address)
            }
            if (company.mobile.isNotEmpty()) {
                text.add(company.mobile)
            }
            if (company.email.isNotEmpty()) {
                text.add(company.email)
            }
            for (detail in company.details) {
                if (detail.isNotEmpty()) {
                    text.add(detail)
                }
            }

            // Index 0 is always the company name, added first above, so it alone gets the larger
            // title size.
            for ((index, detail) in text.withIndex()) {
                // The title uses size 60 and the other lines 40, both on the 3508 reference scale.
                val isTitle = index == 0
                var textSize = if (isTitle) 60 else 40

                // Offset grows by each line's font size, so after the loop it marks where the text
                // block ends. Example: pageHeight 3508 and fontSize 10 add 60 for the company name
                // and 40 for each later line.
                offset += (textSize * pageHeight / 3508f).toFloat() * fontSize / 10f
                val cellComp = Cell(1, 1).setBorder(Border.NO_BORDER)
                val compDetails: Paragraph = Paragraph(detail).setTextAlignment(TextAlignment.LEFT)
                // Same size as was just added to offset. Keep the two expressions identical or
                // offset drifts from the rendered layout.
                compDetails.setFontSize((textSize * pageHeight / 3508f).toFloat() * fontSize / 10f )
                compDetails.setFont(FontController.getFontPath(context, 11))
                compDetails.setMarginTop(0f)
                compDetails.setMarginBottom(0f)
                compDetails.setPadding(0f)
                compDetails.setVerticalAlignment(VerticalAlignment.TOP)
                compDetails.setMultipliedLeading(1.0f)
                cellComp.add(compDetails)
                cellComp.setMarginTop(0f)
                cellComp.setMarginBottom(0f)
                cellComp.setVerticalAlignment(VerticalAlignment.TOP)
                cellComp.setPaddingBottom(0f)

                table.addCell(cellComp)
            }
        }
        return table
    }


    /**
     * Maps the stored alignment setting: 0 is centre, 1 is left, and any other value falls back to
     * right.
     */
    private fun getTextAlignment(align: Int): TextAlignment {
        return when (align) {
            0 -> TextAlignment.CENTER
            1 -> TextAlignment.LEFT
            else -> TextAlignment.RIGHT
        }
    }

    /**
     * Same mapping as getTextAlignment, but for block placement. Keep the two in step so that text
     * and block align the same way.
     */
    private fun getAlignment(align: Int): HorizontalAlignment {
        return when (align) {
            0 -> HorizontalAlignment.CENTER
            1 -> HorizontalAlignment.LEFT
            else -> HorizontalAlignment.RIGHT
        }
    }


    /**
     * Customer block: a shaded "To" bar, then one paragraph holding the customer lines.
     */
    private fun getReceiptCustomerHeader5(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth().setMarginTop(0F)


        //To
        val cellTo = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellTo.setBackgroundColor(getColor())
        val textTo: Paragraph =
            Paragraph("To").setTextAlignment(TextAlignment.LEFT)
        textTo.setFontSize(8f)
        textTo.setFont(fontBoldUsed)
        // newTemplate is used as a 1-based index into fontColors, so only values 1 to 4 address
        // the four entries.
        textTo.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
        textTo.setMarginTop(0f)
        textTo.setMarginBottom(0f)
        textTo.setPadding(0f)
        textTo.setMultipliedLeading(1.0f)
        cellTo.add(textTo)
        cellTo.setMarginTop(0f)
        cellTo.setMarginBottom(0f)
        // Small fixed padding gives the shaded bar some height around the 8-point label.
        cellTo.setPaddingTop(2f)
        cellTo.setPaddingBottom(2f)

        table.addCell(cellTo)
       // To Data
        val customer = invoices.customer
        // With no customer, only the "To" bar is returned.
        if (customer != null) {
            val cellData = Cell(1, 1).setBorder(Border.NO_BORDER)
            // The name always takes the first line. Mobile, email, address1 and details are added
            // only when they are non-empty.
            var customerData = "${customer.name}\n"
            customerData += if (customer.mobile.isNotEmpty()) "${customer.mobile}\n" else ""
            customerData += if (customer.email.isNotEmpty()) "${customer.email}\n" else ""
            customerData += if (customer.address1.isNotEmpty()) "${customer.address1}\n" else ""
            for (detail in customer.details) {
                customerData += if (detail.isNotEmpty()) "${detail}\n" else ""
            }
            // A trailing blank line leaves space under the customer block.
            customerData += "\n"
            val customerInfo = Paragraph(customerData)
            customerInfo.setFontSize(fontSize)
            customerInfo.setFont(PdfFontFactory.createFont("Helvetica"))
            customerInfo.setMarginTop(0f)
            customerInfo.setMarginBottom(0f)
            customerInfo.setPadding(0f)
            customerInfo.setMultipliedLeading(1.0f)
            cellData.add(customerInfo)
            cellData.setMarginTop(0f)
            cellData.setMarginBottom(0f)
            cellData.setPaddingBottom(0f)
            table.addCell(cellData)
        }
        return table
    }


    /**
     * Right-aligned receipt header: the title, the date and serial line, then the invoice detail
     * rows.
     */
    private fun getReceiptHeader5(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth().setMarginTop(0F)
        val cellLogo = Cell(1, 1).setBorder(Border.NO_BORDER)

        var invoiceTitle = if (invoices.invoiceTitle.isNotEmpty()) invoices.invoiceTitle else "Receipt"
        val headerTitle: Paragraph =
            Paragraph(invoiceTitle).setTextAlignment(TextAlignment.RIGHT)
        // The title is scaled to 22/9 of the body size, so fontSize 9 gives 22.
        headerTitle.setFontSize(fontSize * 22f / 9f)
        headerTitle.setFont(fontBoldUsed)
        headerTitle.setMarginTop(0f)
        headerTitle.setMarginBottom(0f)
        headerTitle.setPadding(0f)
        // Leading of 1.0 with zero margins keeps the stacked header cells tight against each
        // other.
        headerTitle.setMultipliedLeading(1.0f)
        cellLogo.add(headerTitle)
        cellLogo.setMarginTop(0f)
        cellLogo.setMarginBottom(0f)
        cellLogo.setPaddingBottom(0f)
        table.addCell(cellLogo)

        // The month is written out in full, e.g. "March/05/2024"-style text from this pattern. The
        // order is month, day, year.
        val newFormat = "MMMM/dd/yyyy"
        // madeOnTimeStamp is taken as seconds and turned into milliseconds for Date. Converting to
        // Long before multiplying keeps large second values from overflowing Int.
        val date = dateToString(
            Date(invoices.madeOnTimeStamp.toLong() * 1000),
            newFormat
        )
        val dateTime = "${date} - ${invoices.time}"
        val cntdate = Cell(1, 1).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT)
        val madeOn =
            Paragraph("\n${invoices.dateTitle} ${dateTime} \n ${invoices.serialTitle} ${invoices.serial}")
                .setTextAlignment(TextAlignment.RIGHT)
        madeOn.setFontSize(fontSize)
        madeOn.setFont(PdfFontFactory.createFont("Helvetica"))
        madeOn.setMarginTop(0f)
        madeOn.setMarginBottom(0f)
        madeOn.setPadding(0f)
        madeOn.setMultipliedLeading(1.0f)
        cntdate.add(madeOn)
        cntdate.setMarginTop(0f)
        cntdate.setMarginBottom(0f)
        cntdate.setPaddingBottom(0f)
        table.addCell(cntdate)

        var details = invoices.details
        // With no detail rows, the header stops after the date and serial cell.
        if (details != null) {
            // the second and third detail rows are left out of this header
            for ((index, details) in details.withIndex()) {
                if (index != 1 && index != 2) {
                    val cellDetails = Cell(1, 1).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT)
                    // Each row is printed as its name followed by its value, separated by a space.
                    var detailValue = details.details
                    var detailsdata =
                        Paragraph("${details.name} ${detailValue}").setTextAlignment(TextAlignment.RIGHT)
                    detailsdata.setFontSize(fontSize)
                    detailsdata.setFont(PdfFontFactory.createFont("Helvetica"))
                    detailsdata.setMarginTop(0f)
                    detailsdata.setMarginBottom(0f)
                    detailsdata.setPadding(0f)
                    detailsdata.setMultipliedLeading(1.0f)
                    cellDetails.add(detailsdata)
                    cellDetails.setMarginTop(0f)
                    cellDetails.setMarginBottom(0f)
                    cellDetails.setPaddingBottom(0f)
                    table.addCell(cellDetails)
                }
            }
        }
        return table
    }


}
