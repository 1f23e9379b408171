package au.com.aldafen.sharedliberaray

import android.content.Context
import android.graphics.BitmapFactory
import au.com.aldafen.sharedliberaray.models.AddressObj
import au.com.aldafen.sharedliberaray.models.AppSettingsModel
import au.com.aldafen.sharedliberaray.models.CompanyProfileModel
import au.com.aldafen.sharedliberaray.models.LanguageDefaultsModel
import au.com.aldafen.sharedliberaray.models.NewInvoices
import au.com.aldafen.sharedliberaray.models.Payslips
import com.itextpdf.io.exceptions.IOException
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.geom.PageSize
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
import com.itextpdf.layout.properties.AreaBreakType
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max

/**
 * One instance writes every PDF into the app's private files directory. isInvoice, pageHeight and
 * pageWidth are instance state, so the invoice overload changes them for any helper that reads
 * them later.
 */
class PDFUtility constructor(private val context: Context, private val solidColor: SolidBorder) {
    //region iText/Create PDF
    var isInvoice = false
    var pageHeight = PageSize.A4.height
    var pageWidth = PageSize.A4.width

    lateinit var document: Document
    //endregion
    fun createPDF(payStub: Payslips): File {
        // The file name comes from the serial, so a second document with the same serial replaces
        // the earlier file.
        val pdfFile = File(context.filesDir, payStub.serial+".pdf")
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        // The writer wraps the output stream. document.close() below finishes the PDF and closes
        // that stream, and the file is only a complete PDF after that.
        val pdfDocument = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
        val document = Document(pdfDocument, PageSize.A4)
        document.topMargin = 20F
        document.bottomMargin = 20F

        val tableHeader = Table(2).useAllAvailableWidth()
        val cellLeft = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        cellRight.add(getPaystubHeader(payStub))
        cellLeft.add(getCompanyDataTable())
        //// Add Employee table to cell
        val employeeTable = Table(floatArrayOf(100F, 50F)).useAllAvailableWidth()   // this is a table
        val cellLeft2 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight2 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        val employeeCell = getEmployeeDataTable1(payStub)
        cellLeft2.add(employeeCell)
        // The paragraph of spaces adds a blank line of spacing under the employee table.
        cellLeft2.add(Paragraph("   "))
        employeeTable.addCell(cellLeft2)
        employeeTable.addCell(cellRight2)
        cellLeft.add(employeeTable) // add table to cell
        tableHeader.addCell(cellLeft)
        tableHeader.addCell(cellRight)
        document.add(tableHeader)
        document.add(getEarnings1(payStub))
//-------End of Pay slip----------------//
        document.close()
        return pdfFile
    }

    fun createPDF(payStub: DataTypes.PayStub): File {
        var pdfFile = File(context.filesDir, payStub.serial+".pdf")
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        val pdfDocument = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
        val document = Document(pdfDocument, PageSize.A4)
        document.topMargin = 20F
        document.bottomMargin = 20F

        val tableHeader = Table(2).useAllAvailableWidth()
        val cellLeft = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        cellRight.add(getPaystubHeader(payStub))
        cellLeft.add(getCompanyDataTable())
        //// Add Employee table to cell
        val employeeTable = Table(floatArrayOf(100F, 50F)).useAllAvailableWidth()   // this is a table
        val cellLeft2 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight2 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        // This overload looks up the employee by id, while the Payslips overload passes the whole
        // payslip to getEmployeeDataTable1.
        val employeeCell = getEmployeeDataTable(payStub.employeeId)
        cellLeft2.add(employeeCell)
        cellLeft2.add(Paragraph("   "))
        employeeTable.addCell(cellLeft2)
        employeeTable.addCell(cellRight2)
        cellLeft.add(employeeTable) // add table to cell
        tableHeader.addCell(cellLeft)
        tableHeader.addCell(cellRight)
        document.add(tableHeader)
        document.add(getEarnings(payStub))
//-------End of Pay slip----------------//
        document.close()
        return pdfFile
    }
    fun createPDF(
        invoice: NewInvoices,
        profileItems: CompanyProfileModel,
        defaults: LanguageDefaultsModel,
        logo: String ,
        address: AddressObj,
        alwaysShowOtherComments: Boolean,
        settings: AppSettingsModel?,
        isInvoice: Boolean
    ): File {
        // This is stored on the instance before any helper runs, so the helpers called below read
        // this call's value and not one left over from an earlier document.
        this.isInvoice=isInvoice
        // The file is named after the invoice number, so regenerating the same number replaces the
        // earlier PDF.
        val pdfFile = File(context.filesDir, invoice.number+".pdf")
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        val pdfDocument = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
        val document = Document(pdfDocument, PageSize.A4)
        // The page size fields are vars, so they are reset to A4 here. That keeps the signature
        // widths below in step with the A4 document built in this call.
        pageHeight = PageSize.A4.height
        pageWidth = PageSize.A4.width
        document.topMargin = 20F
        document.bottomMargin = 20F
        /// Add Text Background
        if (invoice.note.isNotEmpty()) {
            // The handler is registered before any content is added, so it already fires for the
            // first page. START_PAGE fires for every page, so the photo pages and the final note
            // page get it too. An empty note adds no handler.
            val handler = TextFooterEventHandler(document, invoice.note)
            pdfDocument.addEventHandler(PdfDocumentEvent.START_PAGE, handler)
        }
        //region Invoice Header
        val tableHeader = Table(floatArrayOf(250F, 250F)).useAllAvailableWidth()
        val cellLeft = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellLogo = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellRight = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.TOP)
        val invoiceTable = getInvoiceHeader(invoice, defaults) // header
        val companyTable = getNewCompanyDataTable(profileItems, logo, address)
        // If the invoice table has more rows, pad the company table with empty cells
        val maxRows = max(companyTable.numberOfRows, invoiceTable.numberOfRows)

        while (companyTable.numberOfRows < maxRows) {
            val emptyCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            companyTable.addCell(emptyCell) // Add an empty row to the company table
        }
        // If the company table has more rows, pad the invoice table with empty cells
        while (invoiceTable.numberOfRows < maxRows) {
            val emptyCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            invoiceTable.addCell(emptyCell) // Add an empty row to the invoice table
        }
        cellRight.add(invoiceTable)
        cellLeft.add(companyTable)
        tableHeader.addCell(cellLeft)
        tableHeader.addCell(cellRight)
        // The top margin adds space above the header on the first page only, because the table is
        // added once.
        tableHeader.setMarginTop(20f)
        document.add(tableHeader)
        //endregion

        //region Invoice To and Shipping To
        val tableToFrom = Table(2).useAllAvailableWidth()
        val cellInvoiceTo = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellShipTo = Cell(1, 1).setBorder(Border.NO_BORDER)

        val tableTo = Table(floatArrayOf(200F, 50F)).useAllAvailableWidth()
        val cellLeft2 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight2 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        cellLeft2.add(getCustomerInvoiceToTable(invoice.client))
        // The paragraph of spaces adds a blank line of spacing under the bill-to block.
        cellLeft2.add(Paragraph("   "))
        tableTo.addCell(cellLeft2)
        tableTo.addCell(cellRight2)
        cellInvoiceTo.add(tableTo)

        // This mirrors the bill-to table: the empty narrow column is on the left, so the shipping
        // block sits toward the right edge of its half.
        val tableFrom = Table(floatArrayOf(50F, 200F)).useAllAvailableWidth()
        val cellLeft3 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight3 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT)
        cellRight3.add(getCustomerShippingToTable(invoice.client))
        cellRight3.add(Paragraph("   "))
        tableFrom.addCell(cellLeft3)
        tableFrom.addCell(cellRight3)
        cellShipTo.add(tableFrom)

        tableToFrom.addCell(cellInvoiceTo)
        tableToFrom.addCell(cellShipTo)
        document.add(tableToFrom)
        //endregion

        //region Invoice Items

        document.add(getItems(invoice, defaults))
        //endregion

        //region Comments / Figures
        val tableCommentsFigures = Table(floatArrayOf(350F, 200F)).useAllAvailableWidth()
        val cellComments = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellFigures = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        cellFigures.add(getInvoiceFigures(invoice, defaults))
        cellComments.add(getComments(invoice, alwaysShowOtherComments))
        tableCommentsFigures.addCell(cellComments)
        tableCommentsFigures.addCell(cellFigures)
        document.add(tableCommentsFigures)
        //endregion

        //region Signature // three columns of 30%, 40% and 30% of 90% of the page width. The middle one stays empty
        val signatureTable = Table(
            floatArrayOf(
                0.3f * (pageWidth * 0.9f),      // Left column width (30%)
                0.4f * (pageWidth * 0.9f),      // Middle column width (40%)
                0.3f * (pageWidth * 0.9f)       // Right column width (30%)
            )
        ).useAllAvailableWidth()

        val left = Cell(1, 1).setBorder(Border.NO_BORDER).apply {
            add(getSignature(invoice, settings))
        }

        val center = Cell(1, 1).setBorder(Border.NO_BORDER)

        val right = Cell(1, 1).setBorder(Border.NO_BORDER).apply {
            setTextAlignment(TextAlignment.RIGHT)
            add(getSignatureRight(invoice, settings))
        }

        signatureTable.addCell(left)
        signatureTable.addCell(center)
        signatureTable.addCell(right)

        document.add(signatureTable)

        // Add photos
        val photosTable = getPhotos(invoice)
        // Each photo is preceded by a page break, so every photo starts on its own page after the
        // signature. With no photos, no extra pages are added.
        photosTable.forEach { photo ->
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE)) // Add page break
            document.add(photo) // Add each photo to the document
        }

        // Add the final note page when the setting asks for it:
        // estimate settings in the estimate maker app, quote settings otherwise
        val alwaysShowFinalNote = if (context.packageName == "au.com.aldafen.estimatemaker") {
            settings?.estimateAlwaysShowOptionalInfoFinalNote
        } else {
            settings?.quoteAlwaysShowOptionalInfoFinalNote
        }
        val finalNote = if (context.packageName == "au.com.aldafen.estimatemaker") {
            settings?.ESTIMATE_finalPageNote
        } else {
            settings?.QUOTE_finalPageNote
        }
        // The flag is compared with the string "1", so a null settings object or any other value
        // leaves out the final page. An empty or null note also adds no page.
        if (alwaysShowFinalNote=="1" && (!finalNote.isNullOrEmpty() && finalNote.isNotEmpty())) {
            // The break puts the note on a new page after the photos.
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE))
            // 1 cell table
            val table = Table(1) // Create a table with one column
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER) // Create a cell

            val paragraph = Paragraph(finalNote)
                .setFontSize(10f) // Set the font size if needed
                .setVerticalAlignment(VerticalAlignment.BOTTOM) // Set vertical alignment to BOTTOM
                .setFont(PdfFontFactory.createFont("Helvetica")) // Set to Helvetica font

            cell.add(paragraph) // Add the paragraph to the cell

            table.addCell(cell) // Add the cell to the table

            document.add(table)


        }
        //-------End of Invoice----------------//

        document.close()
        return pdfFile
    }
    //endregion
    fun getSolidColor(): SolidBorder{
        return solidColor
    }
    fun createPDF(invoice: DataTypes.Invoice): File {
        val pdfFile = File(context.filesDir, invoice.serial+".pdf")
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        val pdfDocument = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
        val document = Document(pdfDocument, PageSize.A4)
        document.topMargin = 20F
        document.bottomMargin = 20F
        //region Invoice Header
        val columnList = if (invoice.paid) {     // invoice paid we add another cell
            floatArrayOf(200F, 200F, 200F)
        } else {
            floatArrayOf(250F, 250F)
        }

        val tableHeader = Table(columnList).useAllAvailableWidth()
        val cellLeft = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellPaid = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellRight = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.TOP)

        // This overload takes the company data from getCompanyDataTable() with no arguments,
        // unlike the profile-based overload above.
        val invoiceTable = getInvoiceHeader(invoice) // header
        val companyTable = getCompanyDataTable()
        // If the invoice table has more rows, pad the company table with empty cells
        val maxRows = max(companyTable.numberOfRows, invoiceTable.numberOfRows)

        while (companyTable.numberOfRows < maxRows) {
            val emptyCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            companyTable.addCell(emptyCell) // Add an empty row to the company table
        }
        // If the company table has more rows, pad the invoice table with empty cells
        while (invoiceTable.numberOfRows < maxRows) {
            val emptyCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            invoiceTable.addCell(emptyCell) // Add an empty row to the invoice table
        }
        cellRight.add(invoiceTable)
        cellLeft.add(companyTable)

        // Only a paid non-estimate gets the stamp image. A paid estimate keeps the empty cellPaid
        // so the three-column row stays complete.
        if (invoice.paid && !invoice.estimate) {        // for estimate we do not draw a stamp image
            var imageData: ImageData? = null
            try {
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.paid)
                imageData = ImageDataFactory.create(DbBitmapUtility.getBytes(bitmap!!))
            } catch (e: IOException) {
            }
            val imageFinal = Image(imageData)
            // Scale the stamp to 60pt wide, keeping its aspect ratio
            val aspectRatio = imageFinal.imageHeight / imageFinal.imageWidth
            val scaledImageFinal = imageFinal
                .setWidth(60f)
                .setHeight(aspectRatio * 60f)
            scaledImageFinal.setHorizontalAlignment(HorizontalAlignment.CENTER)
            scaledImageFinal.setTextAlignment(TextAlignment.CENTER)
            cellPaid.setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(
                HorizontalAlignment.CENTER
            )
            cellPaid.add(scaledImageFinal)
        }
        tableHeader.addCell(cellLeft)
        // This is tied to invoice.paid alone, to match the column count chosen above. Adding it
        // under the stamp condition would leave a two-cell row in a three-column table.
        if (invoice.paid) {     // if invoice is paid we add the stamp cell
            tableHeader.addCell(cellPaid)
        }
        tableHeader.addCell(cellRight)
        tableHeader.setMarginTop(20f)
        document.add(tableHeader)
        //endregion

        //region Invoice To and Shipping To
        val tableToFrom = Table(2).useAllAvailableWidth()
        val cellInvoiceTo = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellShipTo = Cell(1, 1).setBorder(Border.NO_BORDER)

        val tableTo = Table(floatArrayOf(200F, 50F)).useAllAvailableWidth()
        val cellLeft2 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight2 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        cellLeft2.add(getCustomerInvoiceToTable(invoice.customerId))
        cellLeft2.add(Paragraph("   "))
        tableTo.addCell(cellLeft2)
        tableTo.addCell(cellRight2)
        cellInvoiceTo.add(tableTo)

        val tableFrom = Table(floatArrayOf(50F, 200F)).useAllAvailableWidth()
        val cellLeft3 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight3 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.LEFT)
        cellRight3.add(getCustomerShippingToTable(invoice.customerId))
        cellRight3.add(Paragraph("   "))
        tableFrom.addCell(cellLeft3)
        tableFrom.addCell(cellRight3)
        cellShipTo.add(tableFrom)

        tableToFrom.addCell(cellInvoiceTo)
        tableToFrom.addCell(cellShipTo)
        document.add(tableToFrom)
        //endregion

        //region Invoice Items

        document.add(getItems(invoice))
        //endregion

        //region Comments / Figures
        val tableCommentsFigures = Table(floatArrayOf(350F, 200F)).useAllAvailableWidth()
        val cellComments = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellFigures = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        cellFigures.add(getInvoiceFigures(invoice))
        cellComments.add(getComments(invoice))
        tableCommentsFigures.addCell(cellComments)
        tableCommentsFigures.addCell(cellFigures)
        document.add(tableCommentsFigures)
        //endregion

        //region Signature
        document.add(getSignature(invoice))
        // Add photos
        val photosTable = getPhotos(invoice)
        // Each photo starts on a new page, as in the other invoice overload.
        photosTable.forEach { photo ->
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE)) // Add page break
            document.add(photo) // Add each photo to the document
        }
        //-------End of Invoice----------------//
        document.close()
        return pdfFile
    }

}
