/*
 * Turns pay stubs, invoices, receipts and receipt lists into PDF files in the app's private files
 * directory using iText tables, and renders a finished PDF back into per-page bitmaps with
 * Android's PdfRenderer. Each public create method deletes any file with the same name, opens a
 * Document on a FileOutputStream, adds tables built by private get* helpers from top to bottom,
 * and closes the document to write the file. Helpers read settings through new SettingsModel
 * objects and stored rows through DatabaseHandler. Receipt builders also share mutable fields
 * (pageWidth, pageHeight, offset, maxCustomerWidth, logoVisible, document), so an entry point sets
 * the page size and document before it calls them.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import au.com.aldafen.sharedliberaray.DataTypes.FiguresType
import au.com.aldafen.sharedliberaray.DataTypes.Invoice
import au.com.aldafen.sharedliberaray.DataTypes.InvoiceFigures
import au.com.aldafen.sharedliberaray.models.AddressObj
import au.com.aldafen.sharedliberaray.models.AppSettingsModel
import au.com.aldafen.sharedliberaray.models.CompanyProfileModel
import au.com.aldafen.sharedliberaray.models.Employees
import au.com.aldafen.sharedliberaray.models.FbComapnyDetails
import au.com.aldafen.sharedliberaray.models.Invoices
import au.com.aldafen.sharedliberaray.models.LanguageDefaultsModel
import au.com.aldafen.sharedliberaray.models.NewInvoices
import au.com.aldafen.sharedliberaray.models.Payslips
import au.com.aldafen.sharedliberaray.models.WorkDetails
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.Color
import com.itextpdf.kernel.colors.ColorConstants
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.kernel.pdf.action.PdfAction
import com.itextpdf.kernel.pdf.canvas.PdfCanvas
import com.itextpdf.kernel.pdf.canvas.draw.ILineDrawer
import com.itextpdf.kernel.pdf.canvas.draw.SolidLine
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.borders.SolidBorder
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.IBlockElement
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.LineSeparator
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.layout.LayoutArea
import com.itextpdf.layout.layout.LayoutContext
import com.itextpdf.layout.properties.AreaBreakType
import com.itextpdf.layout.properties.BaseDirection
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import com.itextpdf.layout.renderer.IRenderer
import com.itextpdf.layout.renderer.ParagraphRenderer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import kotlin.math.max


/**
 * The app's theme colour for the current template (getColor()).
 */
val PDFUtility.color: Color
    get() = getColor()

/**
 * One instance reads several settings at construction (font size, header and item alignment,
 * template, logo height) and keeps them for its lifetime. A settings change made later shows up
 * only in values that methods read again through a new SettingsModel. The receipt paths overwrite
 * page size, running offsets and the shared document on the instance, so one instance builds one
 * document at a time.
 */
class PDFUtility(val context: Context) {

    // Base text size in points for the receipt layouts. Most receipt sizes are multiples of it.
    // For example, a title at fontSize * 1.5 is 12 pt when fontSize is 8, and the card layout
    // scales its page-relative sizes by fontSize / 10.
    var fontSize: Float
    // Alignment code from settings for receipt header rows. getTextAlignment and getAlignment map
    // 0 to centre, 1 to left, and any other value to right.
    private var headerAlign: Int
    // The same kind of alignment code as headerAlign, applied to receipt item rows, item header
    // titles and right-to-left comment text.
    private var itemsAlign: Int
    // A one-point border in bColor. It is the bottom rule that closes each item table, in both the
    // receipt and the invoice layouts.
    val solidColor: SolidBorder
    // Template number read once at construction. Outside the receipt app, getColor turns 1 and 2
    // into pale fills and every other value into white.
    private val template : Int
    private val currency : String = SettingsModel(context).currency
    // getReceiptCompanyDataTable1 sets this to true when it adds a logo row. createReceiptPDF1
    // reads it straight afterwards to choose smaller top margins for both header columns.
    var logoVisible = false
    // Cell height in points for the profile logo row in getReceiptCompanyDataTable for
    // DataTypes.Invoice. The Invoices builders read logoHeight from settings again and scale it
    // instead.
    private var logoHeight: Float = SettingsModel(context).logoHeight
    // Light grey with each channel at 180/255. It is built in the colour space of
    // ColorConstants.GREEN, so it is a plain device RGB colour like the DeviceRgb values below.
    private val bColor: Color = Color.makeColor(
        ColorConstants.GREEN.colorSpace,
        floatArrayOf(180 / 255f, 180 / 255f, 180 / 255f)
    )
    // Header text colours indexed by newTemplate - 1, read alongside colors. In the receipt app,
    // receipt header cells take their fill from getColor, which is colors[newTemplate - 1], and
    // their text colour from the same index here. A template number of 0, or one past the end of
    // the array, throws ArrayIndexOutOfBoundsException.
    val fontColors: Array<DeviceRgb> = arrayOf(DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(235, 98, 75), DeviceRgb(186, 104, 200), DeviceRgb(255, 249, 233),
        DeviceRgb(255, 199, 39), DeviceRgb(0, 0, 0), DeviceRgb(60, 130, 140),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(255, 255, 255), DeviceRgb(255, 255, 255),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(255, 255, 255),
        DeviceRgb(255, 255, 255), DeviceRgb(255, 255, 255), DeviceRgb(255, 255, 255),
        DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
        DeviceRgb(255, 255, 255), DeviceRgb(255, 255, 255), DeviceRgb(255, 255, 255),
        DeviceRgb(255, 255, 255), DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0)
    )

    // Light grey set as the document background in createReceiptPDF1. The card layout paints its
    // content cells white on top of it.
    private val backColor: DeviceRgb = DeviceRgb(245, 245, 245)
    // Template accent colours indexed by newTemplate - 1. getColor uses them for section header
    // fills in the receipt app, getReceiptHeader1 for the serial number text, and
    // createReceiptPDF1 for the thick line above the card. For example, newTemplate 2 selects
    // DeviceRgb(64, 123, 255).
    val colors = arrayOf(
        DeviceRgb(186, 104, 200), DeviceRgb(64, 123, 255), DeviceRgb(255, 95, 0),
        DeviceRgb(235, 0, 27), DeviceRgb(24, 193, 150), DeviceRgb(186, 104, 200),
        DeviceRgb(255, 95, 0), DeviceRgb(64, 123, 255), DeviceRgb(235, 0, 27),
        DeviceRgb(24, 193, 150), DeviceRgb(255, 223, 217), DeviceRgb(247, 232, 250),
        DeviceRgb(255, 249, 233), DeviceRgb(186, 203, 240), DeviceRgb(245, 245, 245),
        DeviceRgb(178, 224, 231), DeviceRgb(186, 104, 200), DeviceRgb(255, 95, 0),
        DeviceRgb(64, 123, 255), DeviceRgb(235, 0, 27), DeviceRgb(24, 193, 150),
        DeviceRgb(213, 226, 247), DeviceRgb(213, 226, 247), DeviceRgb(242, 242, 242),
        DeviceRgb(242, 242, 242), DeviceRgb(255, 255, 255), DeviceRgb(255, 255, 255),
        DeviceRgb(6, 205, 212), DeviceRgb(6, 205, 212),
        DeviceRgb(252, 255, 54), DeviceRgb(252, 255, 54),
        DeviceRgb(253, 152, 0), DeviceRgb(253, 152, 0),
        DeviceRgb(205, 152, 208), DeviceRgb(205, 152, 208),
        DeviceRgb(51, 153, 202), DeviceRgb(51, 153, 202),
        DeviceRgb(255, 105, 180), DeviceRgb(255, 105, 180),
        DeviceRgb(255, 182, 193), DeviceRgb(255, 182, 193),
        DeviceRgb(203, 195, 227), DeviceRgb(203, 195, 227),
        DeviceRgb(0, 139, 41), DeviceRgb(0, 139, 41),
        DeviceRgb(255, 47, 47), DeviceRgb(255, 47, 47)
    )

    private val oldColors = arrayOf(
        DeviceRgb(213, 226, 247), DeviceRgb(242, 242, 242),
        DeviceRgb(255, 255, 255)
    )

    // Copied from the isInvoice argument of the NewInvoices createPDF overload. It keeps that
    // value for later calls on the same instance.
    var isInvoice: Boolean = false

    // Running vertical estimate in points. The card-style receipt helpers add to it as they add
    // rows: company block, customer block, serial band, items and figures. createReceiptPDF1 and
    // createReceiptList reset it to 0, and getReceiptCompanyDataTable1 restarts it at pageHeight /
    // 20.
    var offset: Float = 0f

    // Total width of the customer block, measured by getCustomerHeader1. createReceiptPDF1 gives
    // the header's right column this width and gives the left column the rest of 90% of the page
    // width. It is 0 when the receipt has no customer.
    var maxCustomerWidth: Float = 0f

    // Regular font from FontController slot 0. Receipt headers, items, figures and comments use it
    // for body text.
    private var fontUsed: PdfFont
    // The standard Helvetica-Bold font, loaded once and shared by the receipt titles and the item
    // header cells.
    private var fontBoldUsed: PdfFont
    // Grey used for the date in getReceiptHeader1 and for every figure row except Total in
    // getReceiptFigures1.
    private val fontDateColor: DeviceRgb = DeviceRgb(177, 177, 177)
    // Document shared with getCustomerHeader1, which measures text widths against its renderer.
    // Only createReceiptList and createReceiptPDF1 assign it. Calling getCustomerHeader1 on an
    // instance where neither has run throws UninitializedPropertyAccessException.
    lateinit var document: Document

    // Runs after the property initializers declared above it, so bColor already exists when
    // solidColor is built. Each SettingsModel(context) call constructs a new settings object to
    // read one value.
    init{
        solidColor = SolidBorder(bColor,1f)
        headerAlign = SettingsModel(context).headerAlign
        itemsAlign = SettingsModel(context).itemsAlign

        // FontController chooses the font by slot number. Other calls in this class use slots 10
        // to 14 for right-to-left text and for the card-style receipt.
        fontUsed = FontController.getFontPath(context, 0)
        fontBoldUsed = PdfFontFactory.createFont("Helvetica-Bold")

        template = SettingsModel(context).template
        fontSize = SettingsModel(context).fontSize
    }



    // Opens the file read-only and renders each page into its own white ARGB bitmap at the page's
    // size. PdfRenderer page sizes are in points, so an A4 page gives a 595 x 842 bitmap. Every
    // bitmap stays in the returned list, so memory grows with the page count. A file that cannot
    // be opened as a PDF raises IOException.
    @Throws(IOException::class)
    fun showPDF(pdfFile: File): ArrayList<Bitmap>{
        val list = ArrayList<Bitmap>()

        val renderer = PdfRenderer(
            ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        )

        // A page count of zero skips the loop and returns an empty list.
        val pageCount = renderer.pageCount
        for (i in 0 until pageCount) {
            val page = renderer.openPage(i)
            val bmp = newBitmap(page.width, page.height)
            // A null clip and a null transform render the whole page scaled to fill the bitmap.
            // RENDER_MODE_FOR_DISPLAY is the mode meant for on-screen viewing rather than
            // printing.
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            // A page has to be closed before the next one can be opened
            page.close()
            list.add(bmp)
        }

        // The renderer is closed only after the last page, because pages are opened from it one at
        // a time. The bitmaps in the list are separate objects and stay usable afterwards.
        renderer.close()
        return list

    }

    // Creates a blank page-sized bitmap filled with white. Transparent page areas rendered by
    // PdfRenderer then show as white.
    private fun newBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(android.graphics.Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return bitmap
    }


    // Builds the right-hand header of a DataTypes.PayStub. It is a one-column table: the first row
    // is the title at 30 pt bold, and each further row is a "title text" pair from payStub.details
    // at 12 pt Helvetica.
    private fun getPaystubHeader(payStub: DataTypes.PayStub): Table{
        val table  = Table(1).useAllAvailableWidth()

        val rowCell= Cell(1, 1).setBorder(Border.NO_BORDER)
        // An empty title falls back to the fixed word Paystub.
        val title = Paragraph(if(payStub.title.length > 0) payStub.title else "Paystub")
        title.setFontSize(30f)
        title.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        title.setMarginTop(0f)
        title.setMarginBottom(0f)
        title.setPadding(0f)
        // A multiplied leading of 1 makes the line height equal to the font size. Together with
        // the zero margins and padding, this keeps the stacked rows tight.
        title.setMultipliedLeading(1f)

        rowCell.add(title)
        rowCell.setMarginTop(0F)
        rowCell.setMarginBottom(0f)
        rowCell.setPaddingBottom(0f)
        table.addCell(rowCell)

        val font = PdfFontFactory.createFont("Helvetica")
        // Each detail becomes its own row, so the table ends with details.size + 1 rows.
        payStub.details.forEach {
            val rowCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var text = it.text
            // Date entries are stored as dd-MM-yyyy and shown in the user's date format
            if(it.type == 2 || it.type == 12 || it.type == 13){
                // Detail types 2, 12 and 13 are converted from the stored dd-MM-yyyy text into the
                // date format chosen in settings. All other types print their text unchanged.
                text = dateToString( stringToDate(text, "dd-MM-yyyy"), SettingsModel(context).dateFormat)
            }
            // Title and text are joined with one space. A title "Period" with text "Week 12"
            // prints "Period Week 12". An empty text still leaves the title followed by a space.
            val tmp = it.title +" "+text
            val title = Paragraph(tmp)
            title.setFontSize(12f)
            title.setFont(font)
            title.setMarginTop(0f)
            title.setMarginBottom(0f)
            title.setPadding(0f)
            title.setMultipliedLeading(1f)

            rowCell.add(title)
            rowCell.setMarginTop(0F)
            rowCell.setMarginBottom(0f)
            rowCell.setPaddingBottom(0f)
            table.addCell(rowCell)
        }

        return table
    }
    // The same layout as the PayStub overload, but for Payslips. The title is always Paystub,
    // details print as "name details", and a null details list leaves only the title row.
    private fun getPaystubHeader(payStub: Payslips): Table{
        val table  = Table(1).useAllAvailableWidth()

        val rowCell= Cell(1, 1).setBorder(Border.NO_BORDER)
        val title = Paragraph("Paystub")
        title.setFontSize(30f)
        title.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        title.setMarginTop(0f)
        title.setMarginBottom(0f)
        title.setPadding(0f)
        title.setMultipliedLeading(1f)

        rowCell.add(title)
        rowCell.setMarginTop(0F)
        rowCell.setMarginBottom(0f)
        rowCell.setPaddingBottom(0f)
        table.addCell(rowCell)

        val font = PdfFontFactory.createFont("Helvetica")
        // The ?. call skips the whole loop when details is null.
        payStub.details?.forEach {
            val rowCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            val tmp = it.name +" "+ it.details
            val title = Paragraph(tmp)
            title.setFontSize(12f)
            title.setFont(font)
            title.setMarginTop(0f)
            title.setMarginBottom(0f)
            title.setPadding(0f)
            title.setMultipliedLeading(1f)

            rowCell.add(title)
            rowCell.setMarginTop(0F)
            rowCell.setMarginBottom(0f)
            rowCell.setPaddingBottom(0f)
            table.addCell(rowCell)
        }


        return table
    }

    // Builds the company block from the stored profile items, one row per item in query order: a
    // logo image, the company name at 22 pt bold, or other text at 10 pt. The row's cell is added
    // even when it stays empty, so blank texts and unreadable logos still count as rows. This
    // matters to the row padding in the createPDF methods.
    private fun getCompanyDataTable():Table{
        val table = Table(1).useAllAvailableWidth()
        // Queries the database on every call. Nothing is cached between documents.
        val list = DatabaseHandler(context).queryProfileItems()
        table.setVerticalAlignment(VerticalAlignment.TOP)
        list.forEach {

            val rowCell= Cell(1, 1).setBorder(Border.NO_BORDER)
            var data = Paragraph(it.text)

            when(it.type){
                DataTypes.ProfileEntryType.LOGO -> {
                    try{
                        // ImageDataFactory.create throws iText's IOException for bytes it cannot
                        // read as an image. The catch leaves the logo cell empty, and that empty
                        // cell is still added below.
                        var info = ImageDataFactory.create(it.imageBytes)
                        val image = Image(info).setAutoScale(true)
                        // With auto-scale on, the logo shrinks to fit this fixed 45 pt tall cell.
                        val frameHeight = 45F
                        rowCell.add(image)
                        rowCell.setHeight(frameHeight)
                    } catch (e : com.itextpdf.io.exceptions.IOException){}

                }
                DataTypes.ProfileEntryType.NAME -> {
                    data.setFontSize(22f)
                    data.setMarginTop(0f)
                    data.setMarginBottom(0f)
                    data.setPadding(0f)
                    data.setMultipliedLeading(1f)
                    data.setVerticalAlignment(VerticalAlignment.TOP)
                    data.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
                    rowCell.add(data)
                    rowCell.setMarginTop(0F)
                    rowCell.setVerticalAlignment(VerticalAlignment.TOP)
                    rowCell.setMarginBottom(0f)
                    rowCell.setPaddingBottom(0f)


                }
                else -> {
                    // An empty text adds no paragraph. The empty cell is still added after the
                    // when block.
                    if(it.text.length > 0){
                        data.setFontSize(10f)
                        data.setFont(PdfFontFactory.createFont("Helvetica"))
                        data.setMarginTop(0f)
                        data.setMarginBottom(0f)
                        data.setPadding(0f)
                        data.setVerticalAlignment(VerticalAlignment.TOP)
                        data.setMultipliedLeading(1f)
                        rowCell.add(data)
                        rowCell.setMarginTop(0F)
                        rowCell.setMarginBottom(0f)
                        rowCell.setVerticalAlignment(VerticalAlignment.TOP)
                        rowCell.setPaddingBottom(0f)
                    }
                }
            }
            // One cell is added per profile item, whichever branch ran.
            table.addCell(rowCell)
        }

        return table
    }

    // Chooses the fill colour for section heading cells. When the app's own package name equals
    // the fixed receipt app name, the colour is colors[newTemplate - 1]. Otherwise the older
    // template number chooses a pale blue (template 1), a pale grey (template 2) or white. For
    // example, newTemplate 3 in the receipt app gives DeviceRgb(255, 95, 0). Settings are read
    // again on every call.
    fun getColor(): Color{
        val tmpColor: Color

        // The receipt app picks its colour from the chosen template, the others from the old template setting
        if( context.packageManager.getPackageInfo(context.packageName, 0).packageName == "au.com.aldafen.receiptmaker"){
            // newTemplate is numbered from 1, hence the minus one. A value of 0, or one past the
            // end of colors, throws ArrayIndexOutOfBoundsException.
            tmpColor = colors[SettingsModel(context).newTemplate - 1]
        }
        else{
            // Other apps use the older template numbering held in the template field, read once at
            // construction.
            tmpColor = when(template){
                1 -> Color.makeColor(ColorConstants.GREEN.colorSpace, floatArrayOf(218 / 255f, 226 / 255f, 245 / 255f))
                2 -> Color.makeColor(ColorConstants.GREEN.colorSpace, floatArrayOf(234 / 255f, 234 / 255f, 234 / 255f))
                else -> ColorConstants.WHITE
            }
        }

        return tmpColor
    }




    // Builds the employee block for a DataTypes.PayStub. A heading row in the theme colour comes
    // first. Then the stored contact with this id supplies name, address, email, phone and SS
    // number, one row each. A missing contact leaves only the heading, and empty fields still
    // produce empty rows.
    private fun getEmployeeDataTable(employeeId: Int): Table {

        val empDataTable = Table(1).useAllAvailableWidth()
        val employee = DatabaseHandler(context).selectContact(employeeId)
        // Removing the side borders leaves only the top and bottom rules around the coloured
        // heading, the same style as the other section headings.
        val employeeHeadingCell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        employeeHeadingCell.setBackgroundColor(color)
        var pricePriceParagraph = Paragraph(
            context.getString(
                R.string.pay_employee
            )
        )
        pricePriceParagraph.setFontSize(12f)
        pricePriceParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        pricePriceParagraph.setMarginTop(0f)
        pricePriceParagraph.setMarginBottom(0f)
        pricePriceParagraph.setPadding(0f)
        pricePriceParagraph.setMultipliedLeading(1f)

        employeeHeadingCell.add(pricePriceParagraph)
        employeeHeadingCell.setMarginTop(0f)
        employeeHeadingCell.setMarginBottom(0f)
        employeeHeadingCell.setPaddingTop(2f)
        employeeHeadingCell.setPaddingBottom(2f)

        empDataTable.addCell(employeeHeadingCell)
        var empDataCell: Cell
        var empDataParagraph: Paragraph
        var empDataFont: PdfFont

        // When selectContact finds no contact for this id, it returns null and no detail rows are
        // added.
        if (employee != null) {
            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.contactName)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)
            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.address)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)
            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.email)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)
            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.phone)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)

            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.employeeSSNo)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)

            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)
        }

        // Ten points of space above the block separate it from the company rows above it in the
        // same cell.
        empDataTable.setMarginTop(10f)

        return empDataTable
    }

    // The same layout as getEmployeeDataTable, but it reads the Employees object stored on the
    // Payslips. It prints name, address1, email and mobile, then one row for each entry in
    // payrollDetails. A null employee leaves only the heading.
    private fun getEmployeeDataTable1(paystub: Payslips): Table {

        val empDataTable = Table(1).useAllAvailableWidth()
        val employee: Employees? = paystub.employee
        val employeeHeadingCell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        employeeHeadingCell.setBackgroundColor(color)

        var p = Paragraph(context.getString(R.string.pay_employee))
        p.setFontSize(12f)
        p.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        p.setMarginTop(0f)
        p.setMarginBottom(0f)
        p.setPadding(0f)
        p.setMultipliedLeading(1f)

        employeeHeadingCell.add(p)

        employeeHeadingCell.setMarginTop(0f)
        employeeHeadingCell.setMarginBottom(0f)
        employeeHeadingCell.setPaddingTop(2f)
        employeeHeadingCell.setPaddingBottom(2f)

        empDataTable.addCell(employeeHeadingCell)

        //Employee Values
        if (employee != null) {
            p = Paragraph(employee.name)
            p.setFontSize(10f)
            var font: PdfFont? = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            var c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)
            empDataTable.addCell(c)

            p = Paragraph(employee.address1)
            p.setFontSize(10f)
            font = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)
            empDataTable.addCell(c)

            p = Paragraph(employee.email)
            p.setFontSize(10f)
            font = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)
            empDataTable.addCell(c)

            p = Paragraph(employee.mobile)
            p.setFontSize(10f)
            font = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)

            empDataTable.addCell(c)
            // Each payroll entry prints only its details text, without the entry's name.
            for (details: WorkDetails in employee.payrollDetails) {
                p = Paragraph(details.details)
                p.setFontSize(10f)
                font = PdfFontFactory.createFont("Helvetica")
                p.setFont(font)
                p.setFont(font)
                p.setMarginTop(0f)
                p.setMarginBottom(0f)
                p.setMultipliedLeading(1f)
                c = Cell(1, 1).setBorder(Border.NO_BORDER)
                c.add(p)

                c.setMarginTop(0f)
                c.setMarginBottom(0f)
                c.setPaddingBottom(0f)
                empDataTable.addCell(c)
            }
        }

        empDataTable.setMarginTop(10f)

        return empDataTable
    }

    // Builds the bill-to block from a stored customer contact. A heading uses the billing-address
    // title from settings, followed by the contact name, up to two address lines, email and phone.
    // Customer id 0 returns an empty table with no heading. An id with no stored contact returns
    // the heading alone.
    private fun getCustomerInvoiceToTable(customerId: Int): Table {

        val businessTable = Table(1).useAllAvailableWidth()

        // Id 0 means no customer is attached, so no heading is drawn.
        if (customerId == 0) {
            return businessTable
        }

        // The database lookup runs only after the id 0 check, so documents without a customer make
        // no query.
        val customer = DatabaseHandler(context).selectCustomerContact(customerId)
        val headerCell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        headerCell.setBackgroundColor(color)
        var paragraph = Paragraph(SettingsModel(context).billingAddress)
        paragraph.setFontSize(12f)
        paragraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        headerCell.add(paragraph)
        headerCell.setMarginTop(0f)
        headerCell.setMarginBottom(0f)
        headerCell.setPaddingTop(2f)
        headerCell.setPaddingBottom(2f)
        businessTable.addCell(headerCell)

        if (customer != null) {
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.contactName)
            paragraph.setFontSize(10f)
            var font = PdfFontFactory.createFont("Helvetica")
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            businessTable.addCell(cell)

            // The billing address holds its lines separated by "!"
            val address = customer.billingAddress
            if (address.isNotEmpty()) {
                // Stored address lines are joined with "!". "Line A!Line B!Line C" shows "Line A"
                // and "Line B", and later parts are not printed. split never returns an empty
                // list, so the first line is always added here.
                val addressList = address.split("!")
                if (addressList.isNotEmpty()) {
                    val line1Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(addressList[0])
                    paragraph.setFontSize(10f)
                    font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    line1Cell.add(paragraph)
                    line1Cell.setMarginTop(0f)
                    line1Cell.setMarginBottom(0f)
                    line1Cell.setPaddingBottom(0f)
                    businessTable.addCell(line1Cell)
                }
                if (addressList.size > 1) {
                    val line2Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(addressList[1])
                    paragraph.setFontSize(10f)
                    font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    line2Cell.add(paragraph)
                    line2Cell.setMarginTop(0f)
                    line2Cell.setMarginBottom(0f)
                    line2Cell.setPaddingBottom(0f)
                    businessTable.addCell(line2Cell)
                }
            }

            // Email and phone rows are added only when they are non-empty. The name row is added
            // even when it is blank.
            if (customer.email.isNotEmpty()) {
                val emailCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.email)
                paragraph.setFontSize(10f)
                font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                emailCell.add(paragraph)
                emailCell.setMarginTop(0f)
                emailCell.setMarginBottom(0f)
                emailCell.setPaddingBottom(0f)
                businessTable.addCell(emailCell)
            }

            if (customer.phone.isNotEmpty()) {
                val phoneCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.phone)
                paragraph.setFontSize(10f)
                font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                phoneCell.add(paragraph)
                phoneCell.setMarginTop(0f)
                phoneCell.setMarginBottom(0f)
                phoneCell.setPaddingBottom(0f)
                businessTable.addCell(phoneCell)
            }

        }
        businessTable.setMarginTop(10f)
        return businessTable
    }



    // Builds the same bill-to block for an FbComapnyDetails customer carried on the invoice. It
    // prints name, up to two "!"-separated address lines, email and mobile. Detail rows appear
    // only when customer.details is non-null; otherwise only the heading is drawn.
    private fun getCustomerInvoiceToTable(customer: FbComapnyDetails): Table {
        // Single-column table for the billing block
        val headerCustomerTable = Table(1).useAllAvailableWidth()

        val details = customer.details
        var cell = Cell(1, 1)
            .setBorderLeft(Border.NO_BORDER)
            .setBorderRight(Border.NO_BORDER)

        // getColor() gives the same fill as the color extension property, so this heading matches
        // the other section headings.
        cell.setBackgroundColor(getColor())
        val billingAddress = SettingsModel(context).billingAddress


        val paragraph = Paragraph(billingAddress)
        paragraph.setFontSize(12f)
        paragraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)
        cell.add(paragraph)


        cell.setMarginTop(0F)
        cell.setMarginBottom(0F)
        cell.setPaddingTop(2F)
        cell.setPaddingBottom(2F)
        headerCustomerTable.addCell(cell)


        // details works only as a gate here. Its entries are not printed.
        if (details != null) {
            // Create customer name text
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var paragraph = Paragraph(customer.name)
            paragraph.setFontSize(10f)
            val font = PdfFontFactory.createFont("Helvetica")

            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)


            cell.setMarginTop(0F)
            cell.setMarginBottom(0F)
            cell.setPaddingBottom(0F)
            headerCustomerTable.addCell(cell)

            if (customer.address1.isNotEmpty()) {
                // Address lines are separated by "!"
                val address = customer.address1.split("!")
                if (address.isNotEmpty()) {
                    // Create billing address text
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(address[0])
                    paragraph.setFontSize(10f)
                    val font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    cell.add(paragraph)

                    cell.setMarginTop(0F)
                    cell.setMarginBottom(0F)
                    cell.setPaddingBottom(0F)
                    headerCustomerTable.addCell(cell)
                }

                if (address.size > 1) {
                    // Create billing address text
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(address[1])
                    paragraph.setFontSize(10f)
                    val font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    cell.add(paragraph)

                    cell.setMarginTop(0F)
                    cell.setMarginBottom(0F)
                    cell.setPaddingBottom(0F)
                    headerCustomerTable.addCell(cell)
                }
            }

            if (customer.email.isNotEmpty()) {
                // Create email text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.email)
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                headerCustomerTable.addCell(cell)
            }

            if (customer.mobile.isNotEmpty()) {
                // Create mobile text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.mobile)
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                headerCustomerTable.addCell(cell)
            }
        }

        headerCustomerTable.setMarginTop(10f)

        return headerCustomerTable
    }

    // Builds the ship-to block for a stored customer. It returns an empty table when the id is 0,
    // when the shipping heading text in settings is empty, when the contact is missing, or when
    // the contact has no shipping address and is not marked as shipping to the billing address.
    // Otherwise it prints the heading, name, up to two address lines, email and phone.
    private fun getCustomerShippingToTable(customerId: Int): Table {
        val shippingAddressTable = Table(1).useAllAvailableWidth()

        if (customerId == 0) {
            return shippingAddressTable
        }

        // An empty shipping heading in settings turns the block off for every customer, before any
        // database lookup.
        if (SettingsModel(context).shippingAddress.isEmpty()) {
            return shippingAddressTable
        }

        val customerContact = DatabaseHandler(context).selectCustomerContact(customerId)

        if (customerContact == null) {
            return shippingAddressTable
        }

        // After this check, a contact with an empty shipping address gets through only when
        // shippingSameAsBilling is set.
        if (customerContact.shippingAddress.isEmpty()) {
            if (!customerContact.shippingSameAsBilling) {
                return shippingAddressTable
            }
        }


        // Header cell for the shipping block
        var cell = Cell(1, 1)
            .setBorderLeft(Border.NO_BORDER)
            .setBorderRight(Border.NO_BORDER)

        cell.setBackgroundColor(getColor())
        val shippingTo = SettingsModel(context).shippingAddress


        var paragraph = Paragraph(shippingTo)
        paragraph.setFontSize(12f)
        paragraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)
        cell.add(paragraph)


        cell.setMarginTop(0F)
        cell.setMarginBottom(0F)
        cell.setPaddingTop(2F)
        cell.setPaddingBottom(2F)
        shippingAddressTable.addCell(cell)

        // Create contact name text
        cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        paragraph = Paragraph(customerContact.contactName)
        paragraph.setFontSize(10f)
        val font = PdfFontFactory.createFont("Helvetica")

        paragraph.setFont(font)
        paragraph.setFont(font)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setMultipliedLeading(1f)
        cell.add(paragraph)


        cell.setMarginTop(0F)
        cell.setMarginBottom(0F)
        cell.setPaddingBottom(0F)
        shippingAddressTable.addCell(cell)

        // Chooses the address to print. With shippingSameAsBilling set, the billing address is
        // used even when a separate shipping address is stored; otherwise the shipping address is
        // used. A contact with no shipping address gets here only with the flag set, so it prints
        // its billing address.
        val shippingAddress1 = customerContact.billingAddress
        val shippingAddress2 = customerContact.shippingAddress
        var fullAddress = shippingAddress1
        if (!customerContact.shippingSameAsBilling) {
            fullAddress = shippingAddress2
        }

        if (fullAddress.isNotEmpty()) {
            // Address lines are separated by "!"
            val address = fullAddress.split("!")
            if (address.isNotEmpty()) {
                // Create address text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(address[0])
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                shippingAddressTable.addCell(cell)
            }

            if (address.size > 1) {
                // Create address text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(address[1])
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                shippingAddressTable.addCell(cell)
            }
        }

        // Email and phone are printed from the same contact as in the bill-to block. When both
        // blocks are shown, these rows repeat on both sides.
        if (customerContact.email.isNotEmpty()) {
            // Create email text
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customerContact.email)
            paragraph.setFontSize(10f)
            val font = PdfFontFactory.createFont("Helvetica")
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)

            cell.setMarginTop(0F)
            cell.setMarginBottom(0F)
            cell.setPaddingBottom(0F)
            shippingAddressTable.addCell(cell)
        }

        if (customerContact.phone.isNotEmpty()) {
            // Create phone text
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customerContact.phone)
            paragraph.setFontSize(10f)
            val font = PdfFontFactory.createFont("Helvetica")
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)

            cell.setMarginTop(0F)
            cell.setMarginBottom(0F)
            cell.setPaddingBottom(0F)
            shippingAddressTable.addCell(cell)
        }

        shippingAddressTable.setMarginTop(10f)

        return shippingAddressTable
    }



    // Builds the earnings, deductions and totals table of a pay stub, plus the comments and
    // signature sections, and returns it.
    private fun getEarnings(paystub: DataTypes.PayStub): Table {
        // Settings are read once into this object and reused for every title and for the printYTD
        // switch. This way every row of the table agrees on the column count.
        val settings = SettingsModel(context)
        // The table has four columns (earning, hours, rate, value), or five with a year-to-date
        // column. Every row below must fill exactly this many columns. That is why each YTD cell
        // is added only when printYTD is set.
        val table = Table(if (settings.printYTD) 5 else 4).useAllAvailableWidth()
        // Heading cells lose their side borders, so the coloured heading row shows only horizontal
        // rules.
        val cellEarning = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellEarning.setBackgroundColor(color)
        val paragraphEarning = Paragraph(settings.earningTitle)
        paragraphEarning.setFontSize(12f)
        val fb = PdfFontFactory.createFont("Helvetica-Bold")
        paragraphEarning.setFont(fb)
        paragraphEarning.setMarginTop(0f)
        paragraphEarning.setMarginBottom(0f)
        paragraphEarning.setPadding(0f)
        paragraphEarning.setMultipliedLeading(1F)
        cellEarning.add(paragraphEarning)
        cellEarning.setMarginTop(0f)
        cellEarning.setMarginBottom(0f)
        cellEarning.setPaddingTop(2f)
        cellEarning.setPaddingBottom(2f)
        table.addCell(cellEarning)
        val cellHour = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellHour.setBackgroundColor(color)
        val paragraphHour = Paragraph(settings.hoursTitle)
        paragraphHour.setFontSize(12f)
        paragraphHour.setFont(fb)
        paragraphHour.setMarginTop(0f)
        paragraphHour.setMarginBottom(0f)
        paragraphHour.setPadding(0f)
        paragraphHour.setMultipliedLeading(1F)
        cellHour.add(paragraphHour)
        cellHour.setMarginTop(0f)
        cellHour.setMarginBottom(0f)
        cellHour.setPaddingTop(2f)
        cellHour.setPaddingBottom(2f)
        table.addCell(cellHour)
        val cellRate = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellRate.setBackgroundColor(color)
        val paragraphRate = Paragraph(settings.rateTitle)
        paragraphRate.setFontSize(12f)
        paragraphRate.setFont(fb)
        paragraphRate.setMarginTop(0f)
        paragraphRate.setMarginBottom(0f)
        paragraphRate.setPadding(0f)
        paragraphRate.setMultipliedLeading(1F)
        cellRate.add(paragraphRate)
        cellRate.setMarginTop(0f)
        cellRate.setMarginBottom(0f)
        cellRate.setPaddingTop(2f)
        cellRate.setPaddingBottom(2f)
        table.addCell(cellRate)
        val cellValue = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        // Without a YTD column the value column is the last one, so its right border is also
        // removed. With YTD, the right border stays as a divider before the YTD column.
        if (!settings.printYTD) {
            cellValue.setBorderRight(Border.NO_BORDER)
        }
        cellValue.setBackgroundColor(color)
        val paragraphValue = Paragraph(settings.valueTitle)
        paragraphValue.setFontSize(12f)
        paragraphValue.setTextAlignment(TextAlignment.RIGHT)
        paragraphValue.setFont(fb)
        paragraphValue.setMarginTop(0f)
        paragraphValue.setMarginBottom(0f)
        paragraphValue.setPadding(0f)
        paragraphValue.setMultipliedLeading(1F)
        cellValue.add(paragraphValue)
        cellValue.setMarginTop(0f)
        cellValue.setMarginBottom(0f)
        cellValue.setPaddingTop(2f)
        cellValue.setPaddingBottom(2f)
        table.addCell(cellValue)
        if (settings.printYTD) {
            val cellYTD = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cellYTD.setBackgroundColor(color)
            val paragraphYTD = Paragraph(settings.ytdTitle)
            paragraphYTD.setTextAlignment(TextAlignment.RIGHT)
            paragraphYTD.setFontSize(12f)
            paragraphYTD.setFont(fb)
            paragraphYTD.setMarginTop(0f)
            paragraphYTD.setMarginBottom(0f)
            paragraphYTD.setPadding(0f)
            paragraphYTD.setMultipliedLeading(1F)
            cellYTD.add(paragraphYTD)
            cellYTD.setMarginTop(0f)
            cellYTD.setMarginBottom(0f)
            cellYTD.setPaddingTop(2f)
            cellYTD.setPaddingBottom(2f)
            table.addCell(cellYTD)
        }
        // One row per earning. The YTD cell shows the stored ytd plus this period's value: ytd
        // 1000 and value 250 print 1250.
        for (earning in paystub.earnings) {
            val cellEarning = Cell(1, 1).setBorder(Border.NO_BORDER)
            val paragraphEarning = Paragraph(earning.description)
            paragraphEarning.setFontSize(12f)
            paragraphEarning.setMarginTop(0f)
            paragraphEarning.setMarginBottom(0f)
            paragraphEarning.setPadding(0f)
            paragraphEarning.setMultipliedLeading(1F)
            val ff = PdfFontFactory.createFont("Helvetica")
            paragraphEarning.setFont(ff)
            cellEarning.add(paragraphEarning)
            cellEarning.setMarginTop(0f)
            cellEarning.setMarginBottom(0f)
            cellEarning.setPaddingBottom(0f)
            table.addCell(cellEarning)
            val cellHour = Cell(1, 1).setBorder(Border.NO_BORDER)
            // Earnings of type 3 show their hours figure with a "%" suffix. Other types print the
            // plain number.
            val paragraphHour = Paragraph(toFormatString(earning.hours, context,if(earning.type==3) "%" else ""))
            paragraphHour.setFontSize(12f)
            paragraphHour.setMarginTop(0f)
            paragraphHour.setMarginBottom(0f)
            paragraphHour.setPadding(0f)
            paragraphHour.setMultipliedLeading(1F)
            paragraphHour.setFont(ff)
            cellHour.add(paragraphHour)
            cellHour.setMarginTop(0f)
            cellHour.setMarginBottom(0f)
            cellHour.setPaddingBottom(0f)
            table.addCell(cellHour)
            val cellRate = Cell(1, 1).setBorder(Border.NO_BORDER)
            toFormatStringWithCurrency(earning.rate, context)
            val paragraphRate = Paragraph(toFormatStringWithCurrency(earning.rate, context))
            paragraphRate.setFontSize(12f)
            paragraphRate.setMarginTop(0f)
            paragraphRate.setMarginBottom(0f)
            paragraphRate.setPadding(0f)
            paragraphRate.setMultipliedLeading(1F)
            cellRate.add(paragraphRate)
            cellRate.setMarginTop(0f)
            cellRate.setMarginBottom(0f)
            cellRate.setPaddingBottom(0f)
            table.addCell(cellRate)
            val cellValue = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER).setBorderBottom(
                Border.NO_BORDER)
            if (!settings.printYTD) {
                cellValue.setBorderRight(Border.NO_BORDER)
            }
            val paragraphValue = Paragraph(toFormatStringWithCurrency(earning.value, context))
            paragraphValue.setFontSize(12f)
            paragraphValue.setMarginTop(0f)
            paragraphValue.setMarginBottom(0f)
            paragraphValue.setPadding(0f)
            paragraphValue.setMultipliedLeading(1F)
            paragraphValue.setTextAlignment(TextAlignment.RIGHT)
            cellValue.add(paragraphValue)
            cellValue.setMarginTop(0f)
            cellValue.setMarginBottom(0f)
            cellValue.setPaddingBottom(0f)
            table.addCell(cellValue)
            if (settings.printYTD) {
                val cellYTD = Cell(1, 1).setBorder(Border.NO_BORDER)
                val paragraphYTD = Paragraph(toFormatStringWithCurrency(earning.ytd + earning.value, context))
                paragraphYTD.setFontSize(12f)
                paragraphYTD.setMarginTop(0f)
                paragraphYTD.setMarginBottom(0f)
                paragraphYTD.setPadding(0f)
                paragraphYTD.setMultipliedLeading(1F)
                paragraphYTD.setTextAlignment(TextAlignment.RIGHT)
                cellYTD.add(paragraphYTD)
                cellYTD.setMarginTop(0f)
                cellYTD.setMarginBottom(0f)
                cellYTD.setPaddingBottom(0f)
                table.addCell(cellYTD)
            }
            earning.ytd
            earning.value
        }
        // Pads the earnings section to at least four rows. With one earning, three blank 12 pt
        // rows follow; with four or more, the range is empty and none are added. Each blank row is
        // one cell four columns wide plus, with YTD, one more cell, so it always fills exactly one
        // row.
        for (j in 0 until 4 - paystub.earnings.size) {
            val cellRow = Cell(1, 4).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                .setBorderBottom(Border.NO_BORDER)
            cellRow.setHeight(12f)
            if (!settings.printYTD) {
                cellRow.setBorderRight(Border.NO_BORDER)
            }
            table.addCell(cellRow)
            if (settings.printYTD) {
                val cellYTD = Cell(1, 1).setBorder(Border.NO_BORDER)
                cellYTD.setHeight(12f)
                table.addCell(cellYTD)
            }

        }
        //Gross Pay title
        val cellGross = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        // The gross pay title spans the first three columns. With the value cell, and the YTD cell
        // when shown, the row fills exactly 4 or 5 columns.
        cellGross.setBackgroundColor(color)
        val paragraphGross = Paragraph(paystub.grossPayTitle)
        paragraphGross.setFontSize(12f)
        paragraphGross.setTextAlignment(TextAlignment.RIGHT)
        paragraphGross.setFont(fb)
        paragraphGross.setMarginTop(0f)
        paragraphGross.setMarginBottom(0f)
        paragraphGross.setPadding(0f)
        paragraphGross.setMultipliedLeading(1F)
        cellGross.add(paragraphGross)
        cellGross.setMarginTop(0f)
        cellGross.setMarginBottom(0f)
        cellGross.setPaddingTop(2f)
        cellGross.setPaddingBottom(2f)
        table.addCell(cellGross)
        //Gross Pay value
        val cellValueGross = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!settings.printYTD) {
            cellValueGross.setBorderRight(Border.NO_BORDER)
        }
        cellValueGross.setBackgroundColor(color)
        // The gross value is the stub's stored totalEarnings. It is not summed again from the rows
        // above.
        val paragraphValueGross = Paragraph(toFormatStringWithCurrency(paystub.totalEarnings, context))
        paragraphValueGross.setFontSize(12f)
        paragraphValueGross.setTextAlignment(TextAlignment.RIGHT)
        paragraphValueGross.setMarginTop(0f)
        paragraphValueGross.setMarginBottom(0f)
        paragraphValueGross.setPadding(0f)
        paragraphValueGross.setMultipliedLeading(1F)
        cellValueGross.add(paragraphValueGross)
        cellValueGross.setMarginTop(0f)
        cellValueGross.setMarginBottom(0f)
        cellValueGross.setPaddingTop(2f)
        cellValueGross.setPaddingBottom(2f)
        table.addCell(cellValueGross)
        if (settings.printYTD) {
            val cellYTD = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cellYTD.setBackgroundColor(color)
            // The gross YTD cell shows the stub's earningYTD as stored.
            val paragraphYTD = Paragraph(
                toFormatStringWithCurrency(paystub.earningYTD, context))
            paragraphYTD.setFontSize(12f)
            paragraphYTD.setTextAlignment(TextAlignment.RIGHT)
            paragraphYTD.setMarginTop(0f)
            paragraphYTD.setMarginBottom(0f)
            paragraphYTD.setPadding(0f)
            paragraphYTD.setMultipliedLeading(1F)
            cellYTD.add(paragraphYTD)
            cellYTD.setMarginTop(0f)
            cellYTD.setMarginBottom(0f)
            cellYTD.setPaddingTop(2f)
            cellYTD.setPaddingBottom(2f)
            table.addCell(cellYTD)
        }
        // A full-width blank row 12 pt high separates the earnings totals from the deductions
        // section.
        val cellGap = Cell(1, if (settings.printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cellGap.setHeight(12f)
        table.addCell(cellGap)

        //Deduction title
        val cellDeduction = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        // The deduction heading spans three columns because deduction rows have only a description
        // and a value, with no hours or rate.
        cellDeduction.setBackgroundColor(color)
        val paragraphDeduction = Paragraph(settings.deductionTitle)
        paragraphDeduction.setFontSize(12f)
        paragraphDeduction.setFont(fb)
        paragraphDeduction.setMarginTop(0f)
        paragraphDeduction.setMarginBottom(0f)
        paragraphDeduction.setPadding(0f)
        paragraphDeduction.setMultipliedLeading(1f)
        cellDeduction.add(paragraphDeduction)
        cellDeduction.setMarginTop(0f)
        cellDeduction.setMarginBottom(0f)
        cellDeduction.setPaddingTop(2f)
        cellDeduction.setPaddingBottom(2f)
        table.addCell(cellDeduction)
        val cellValueTitle = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!settings.printYTD) {
            cellValueTitle.setBorderRight(Border.NO_BORDER)
        }
        cellValueTitle.setBackgroundColor(color)
        val paragraphValueTitle = Paragraph(settings.deductionValueTitle)
        paragraphValueTitle.setFontSize(12f)
        paragraphValueTitle.setTextAlignment(TextAlignment.RIGHT)
        paragraphValueTitle.setFont(fb)
        paragraphValueTitle.setFont(fb)
        paragraphValueTitle.setMarginTop(0f)
        paragraphValueTitle.setMarginBottom(0f)
        paragraphValueTitle.setPadding(0f)
        paragraphValueTitle.setMultipliedLeading(1F)
        cellValueTitle.add(paragraphValueTitle)
        cellValueTitle.setMarginTop(0f)
        cellValueTitle.setMarginBottom(0f)
        cellValueTitle.setPaddingTop(2f)
        cellValueTitle.setPaddingBottom(2f)
        table.addCell(cellValueTitle)
        if (settings.printYTD) {
            val cellYTD = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cellYTD.setBackgroundColor(color)
            val paragraphYTD = Paragraph(settings.ytdTitle)
            paragraphYTD.setTextAlignment(TextAlignment.RIGHT)
            paragraphYTD.setFontSize(12f)
            paragraphYTD.setFont(fb)
            paragraphYTD.setMarginTop(0f)
            paragraphYTD.setMarginBottom(0f)
            paragraphYTD.setPadding(0f)
            paragraphYTD.setMultipliedLeading(1F)
            cellYTD.add(paragraphYTD)
            cellYTD.setMarginTop(0f)
            cellYTD.setMarginBottom(0f)
            cellYTD.setPaddingTop(2f)
            cellYTD.setPaddingBottom(2f)
            table.addCell(cellYTD)
        }

        // Each deduction row puts the description across three columns. Its YTD cell adds this
        // period's value to the stored ytd, as for earnings.
        for (deduction in paystub.deductions) {
            val cellDeduction1 = Cell(1, 3).setBorder(Border.NO_BORDER)
            val paragraphDeduction1 = Paragraph(deduction.description)
            paragraphDeduction1.setFontSize(12f)
            paragraphDeduction1.setMarginTop(0f)
            paragraphDeduction1.setMarginBottom(0f)
            paragraphDeduction1.setPadding(0f)
            paragraphDeduction1.setMultipliedLeading(1F)
            paragraphDeduction1.setFont(PdfFontFactory.createFont("Helvetica"))
            cellDeduction1.add(paragraphDeduction1)
            cellDeduction1.setMarginTop(0f)
            cellDeduction1.setMarginBottom(0f)
            cellDeduction1.setPaddingBottom(0f)
            table.addCell(cellDeduction1)
            val cellValueDeduction = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER).setBorderBottom(
                Border.NO_BORDER)
            if (!settings.printYTD) {
                cellValueDeduction.setBorderRight(Border.NO_BORDER)
            }
            val paragraphValueDeduction = Paragraph(toFormatStringWithCurrency(deduction.value, context))
            paragraphValueDeduction.setFontSize(12f)
            paragraphValueDeduction.setMarginTop(0f)
            paragraphValueDeduction.setMarginBottom(0f)
            paragraphValueDeduction.setPadding(0f)
            paragraphValueDeduction.setMultipliedLeading(1F)
            paragraphValueDeduction.setTextAlignment(TextAlignment.RIGHT)
            cellValueDeduction.add(paragraphValueDeduction)
            cellValueDeduction.setMarginTop(0f)
            cellValueDeduction.setMarginBottom(0f)
            cellValueDeduction.setPaddingBottom(0f)
            table.addCell(cellValueDeduction)
            if (settings.printYTD) {
                val cellYTD = Cell(1, 1).setBorder(Border.NO_BORDER)
                val paragraphYTD = Paragraph(toFormatStringWithCurrency(deduction.ytd + deduction.value, context))
                paragraphYTD.setFontSize(12f)
                paragraphYTD.setMarginTop(0f)
                paragraphYTD.setMarginBottom(0f)
                paragraphYTD.setPadding(0f)
                paragraphYTD.setMultipliedLeading(1F)
                paragraphYTD.setTextAlignment(TextAlignment.RIGHT)
                cellYTD.add(paragraphYTD)
                cellYTD.setMarginTop(0f)
                cellYTD.setMarginBottom(0f)
                cellYTD.setPaddingBottom(0f)
                table.addCell(cellYTD)
            }
            deduction.ytd
            deduction.value
        }
        // Pads the deductions to at least four rows in the same way as the earnings, for example
        // two blank rows after two deductions.
        for (ji in 0 until 4 - paystub.deductions.size) {
            val cellRow = Cell(1, 4).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                .setBorderBottom(Border.NO_BORDER)
            cellRow.setHeight(12f)
            if (!settings.printYTD) {
                cellRow.setBorderRight(Border.NO_BORDER)
            }
            table.addCell(cellRow)
            if (settings.printYTD) {
                val cellCmt = Cell(1, 1).setBorder(Border.NO_BORDER)
                cellCmt.setHeight(12f)
                table.addCell(cellCmt)
            }
        }


        // The total deductions row shows the stub's title, totalDeductions and, with YTD,
        // deductionYTD.
        val cellTotalDe = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellTotalDe.setBackgroundColor(color)
        val paragraphTotalDeTitle = Paragraph(paystub.totalDeductionTitle.toString())
        paragraphTotalDeTitle.setFontSize(12f)
        paragraphTotalDeTitle.setTextAlignment(TextAlignment.RIGHT)
        paragraphTotalDeTitle.setFont(fb)
        paragraphTotalDeTitle.setMarginTop(0f)
        paragraphTotalDeTitle.setMarginBottom(0f)
        paragraphTotalDeTitle.setPadding(0f)
        paragraphTotalDeTitle.setMultipliedLeading(1F)
        cellTotalDe.add(paragraphTotalDeTitle)
        cellTotalDe.setMarginTop(0f)
        cellTotalDe.setMarginBottom(0f)
        cellTotalDe.setPaddingTop(2f)
        cellTotalDe.setPaddingBottom(2f)
        table.addCell(cellTotalDe)
        val cellDeductionValue = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!settings.printYTD) {
            cellDeductionValue.setBorderRight(Border.NO_BORDER)
        }
        cellDeductionValue.setBackgroundColor(color)
        val paragraphDeductionValue = Paragraph(toFormatStringWithCurrency(paystub.totalDeductions, context))
        paragraphDeductionValue.setFontSize(12f)
        paragraphDeductionValue.setTextAlignment(TextAlignment.RIGHT)
        paragraphDeductionValue.setMarginTop(0f)
        paragraphDeductionValue.setMarginBottom(0f)
        paragraphDeductionValue.setPadding(0f)
        paragraphDeductionValue.setMultipliedLeading(1F)
        cellDeductionValue.add(paragraphDeductionValue)
        cellDeductionValue.setMarginTop(0f)
        cellDeductionValue.setMarginBottom(0f)
        cellDeductionValue.setPaddingTop(2f)
        cellDeductionValue.setPaddingBottom(2f)
        table.addCell(cellDeductionValue)
        if (settings.printYTD) {
            val cellYTD = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cellYTD.setBackgroundColor(color)
            val paragraphYTD = Paragraph(toFormatStringWithCurrency(paystub.deductionYTD, context))
            paragraphYTD.setTextAlignment(TextAlignment.RIGHT)
            paragraphYTD.setFontSize(12f)
            paragraphYTD.setMarginTop(0f)
            paragraphYTD.setMarginBottom(0f)
            paragraphYTD.setPadding(0f)
            paragraphYTD.setMultipliedLeading(1F)
            cellYTD.add(paragraphYTD)
            cellYTD.setMarginTop(0f)
            cellYTD.setMarginBottom(0f)
            cellYTD.setPaddingTop(2f)
            cellYTD.setPaddingBottom(2f)
            table.addCell(cellYTD)
        }
        val cellEmpty2 =
            Cell(1, if (settings.printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cellEmpty2.setHeight(12f)
        table.addCell(cellEmpty2)

        // Two blank columns push the net pay label and value to the right-hand end of the row. 2 +
        // 1 + 1 makes 4 columns, and the YTD cell makes 5.
        val cellEmpty3 = Cell(1, 2).setBorder(Border.NO_BORDER)
        table.addCell(cellEmpty3)

        val cellNet = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellNet.setBackgroundColor(color)
        val paragraphNet = Paragraph(settings.netPay)
        paragraphNet.setFontSize(12f)
        paragraphNet.setTextAlignment(TextAlignment.RIGHT)
        paragraphNet.setFont(fb)
        paragraphNet.setMarginTop(0f)
        paragraphNet.setMarginBottom(0f)
        paragraphNet.setPadding(0f)
        paragraphNet.setMultipliedLeading(1F)
        cellNet.add(paragraphNet)
        cellNet.setMarginTop(0f)
        cellNet.setMarginBottom(0f)
        cellNet.setPaddingTop(2f)
        cellNet.setPaddingBottom(2f)
        table.addCell(cellNet)
        val cellNetValue = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!settings.printYTD) {
            cellNetValue.setBorderRight(Border.NO_BORDER)
        }
        cellNetValue.setBackgroundColor(color)
        // The net pay shown is paystub.value as stored. It is not worked out from the totals in
        // this table.
        val paragraphNetValue = Paragraph(toFormatStringWithCurrency(paystub.value, context))
        paragraphNetValue.setFontSize(12f)
        paragraphNetValue.setTextAlignment(TextAlignment.RIGHT)
        paragraphNetValue.setMarginTop(0f)
        paragraphNetValue.setMarginBottom(0f)
        paragraphNetValue.setPadding(0f)
        paragraphNetValue.setMultipliedLeading(1F)
        cellNetValue.add(paragraphNetValue)
        cellNetValue.setMarginTop(0f)
        cellNetValue.setMarginBottom(0f)
        cellNetValue.setPaddingTop(2f)
        cellNetValue.setPaddingBottom(2f)
        table.addCell(cellNetValue)
        if (settings.printYTD) {
            val cellYTD = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cellYTD.setBackgroundColor(color)
            val paragraphYTD = Paragraph(toFormatStringWithCurrency(paystub.totalYTD, context))
            paragraphYTD.setFontSize(12f)
            paragraphYTD.setTextAlignment(TextAlignment.RIGHT)
            paragraphYTD.setMarginTop(0f)
            paragraphYTD.setMarginBottom(0f)
            paragraphYTD.setPadding(0f)
            paragraphYTD.setMultipliedLeading(1F)
            cellYTD.add(paragraphYTD)
            cellYTD.setMarginTop(0f)
            cellYTD.setMarginBottom(0f)
            cellYTD.setPaddingTop(2f)
            cellYTD.setPaddingBottom(2f)
            table.addCell(cellYTD)
        }

        val cellGapF =
            Cell(1, if (settings.printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cellGapF.setHeight(12f)
        table.addCell(cellGapF)

        // A single regular Helvetica font is shared by the comment text, the signature date and
        // the signature captions.
        val def = PdfFontFactory.createFont("Helvetica")

        // The comments section is added only when it is enabled and non-empty. Its title spans
        // three columns, and a blank two-column cell completes the row.
        if (paystub.showComments && paystub.comments.isNotEmpty()) {
            val cellCommentsTitle = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cellCommentsTitle.setBackgroundColor(color)
            val paragraphCommentsTitle = Paragraph(paystub.commentsTitle)
            paragraphCommentsTitle.setFontSize(12f)
            paragraphCommentsTitle.setFont(fb)
            cellCommentsTitle.add(paragraphCommentsTitle)
            table.addCell(cellCommentsTitle)
            val cmtt = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cmtt)


            val cellCmt = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            val pCmt = Paragraph(paystub.comments)
            pCmt.setFontSize(10f)
            pCmt.setFont(def)

            cellCmt.add(pCmt)
            table.addCell(cellCmt)
            // Setting the height after addCell still takes effect. The table holds this same Cell
            // object and lays it out only when the table itself is added to the document.
            cellCmt.setHeight(24f)
            val cmqt = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cmqt)
        }

        var signImg: ImageData? = null

        try {
            signImg = ImageDataFactory.create(paystub.signatureBytes)
        } catch (e: com.itextpdf.io.exceptions.IOException) {
            // No usable signature image; the signature section is skipped
        }

        // The signature section needs both the showSignature flag and a readable image. The
        // stamped date is the pay stub's own date when signatureMatch is set, and the stored
        // signatureDate otherwise.
        if (paystub.showSignature && signImg != null) {
            //Signature section
            //Create a new table with 2 cells
            val signTable = Table(2)

            // The 2 x 2 sub-table puts the image and the date on the first row and their captions
            // on the second. The captions keep only a top border, which draws the signing line
            // above each caption.
            val cellSignImg = Cell(1, 1).setBorder(Border.NO_BORDER)
            cellSignImg.add(Image(signImg).setAutoScale(true).setWidth(70F).setHeight(35f))
            signTable.addCell(cellSignImg)

            //Date stamped or matching date
            val cellDateStamp = Cell(1, 1).setBorder(Border.NO_BORDER)
            val paragraphDateStamp = Paragraph(Helper().dateToString(
                    if(paystub.signatureMatch) paystub.getPayStubDate() else paystub.signatureDate))
            paragraphDateStamp.setFontSize(10f)
            paragraphDateStamp.setVerticalAlignment(VerticalAlignment.BOTTOM)
            paragraphDateStamp.setFont(def)
            cellDateStamp.add(paragraphDateStamp)
            cellDateStamp.setVerticalAlignment(VerticalAlignment.BOTTOM)
            signTable.addCell(cellDateStamp)

            val cellSign = Cell(1, 1)
                .setBorderLeft(Border.NO_BORDER)
                .setBorderRight(Border.NO_BORDER)
                .setBorderBottom(Border.NO_BORDER)
            val paragraphSign = Paragraph(context.getString(R.string.sign_title))
            paragraphSign.setFontSize(10f)
            paragraphSign.setFont(def)
            cellSign.add(paragraphSign)
            signTable.addCell(cellSign)
            val cellDate = Cell(1, 1)
                    .setBorderLeft(Border.NO_BORDER)
                    .setBorderRight(Border.NO_BORDER)
                    .setBorderBottom(Border.NO_BORDER)
            val paragraphDate = Paragraph(context.getString(R.string.sign_date))
            paragraphDate.setFontSize(10f)
            paragraphDate.setFont(def)
            cellDate.add(paragraphDate)
            signTable.addCell(cellDate)

            // The sub-table spans two columns, and a blank three-column cell completes the row.
            val cellSignatureTable = Cell(1, 2).setBorder(Border.NO_BORDER)
            cellSignatureTable.add(signTable)
            table.addCell(cellSignatureTable)

            val cellSignatureEmpty = Cell(1, 3).setBorder(Border.NO_BORDER)
            table.addCell(cellSignatureEmpty)
        }

        // 20 pt above the table separates it from the header block.
        table.setMarginTop(20f)

        return table
    }



    // Builds the earnings, deductions and net pay table for a payslip PDF.
    private fun getEarnings1(paystub: Payslips): Table {
        // The same column rule as getEarnings: four columns, or five when printYTD is set. Each
        // SettingsModel(context) call here builds a new settings object, so every read sees the
        // settings as they are at that moment.
        val table = Table(if (SettingsModel(context).printYTD) 5 else 4).useAllAvailableWidth()
        val cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell.setBackgroundColor(color)
        val paragraph = Paragraph(SettingsModel(context).earningTitle)
        paragraph.setFontSize(12f)
        val font = PdfFontFactory.createFont("Helvetica-Bold")
        paragraph.setFont(font)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)
        // The cast selects the Cell.add overload that takes a block element.
        cell.add(paragraph as IBlockElement)
        cell.setMarginTop(0f)
        cell.setMarginBottom(0f)
        cell.setPaddingTop(2f)
        cell.setPaddingBottom(2f)
        table.addCell(cell)
        val cell2 = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell2.setBackgroundColor(color)
        val paragraph2 = Paragraph(SettingsModel(context).hoursTitle)
        paragraph2.setFontSize(12f)
        paragraph2.setFont(font)
        paragraph2.setMarginTop(0f)
        paragraph2.setMarginBottom(0f)
        paragraph2.setPadding(0f)
        paragraph2.setMultipliedLeading(1f)
        cell2.add(paragraph2 as IBlockElement)
        cell2.setMarginTop(0f)
        cell2.setMarginBottom(0f)
        cell2.setPaddingTop(2f)
        cell2.setPaddingBottom(2f)
        table.addCell(cell2)
        val cell4 = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell4.setBackgroundColor(color)
        val paragraph4 = Paragraph(SettingsModel(context).rateTitle)
        paragraph4.setFontSize(12f)
        paragraph4.setFont(font)
        paragraph4.setMarginTop(0f)
        paragraph4.setMarginBottom(0f)
        paragraph4.setPadding(0f)
        paragraph4.setMultipliedLeading(1f)
        cell4.add(paragraph4 as IBlockElement)
        cell4.setMarginTop(0f)
        cell4.setMarginBottom(0f)
        cell4.setPaddingTop(2f)
        cell4.setPaddingBottom(2f)
        table.addCell(cell4)
        val cell6 = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!SettingsModel(context).printYTD) {
            cell6.setBorderRight(Border.NO_BORDER)
        }
        cell6.setBackgroundColor(color)
        val paragraph6 = Paragraph(SettingsModel(context).valueTitle)
        paragraph6.setFontSize(12f)
        paragraph6.setTextAlignment(TextAlignment.RIGHT)
        paragraph6.setFont(font)
        paragraph6.setMarginTop(0f)
        paragraph6.setMarginBottom(0f)
        paragraph6.setPadding(0f)
        paragraph6.setMultipliedLeading(1f)
        cell6.add(paragraph6 as IBlockElement)
        cell6.setMarginTop(0f)
        cell6.setMarginBottom(0f)
        cell6.setPaddingTop(2f)
        cell6.setPaddingBottom(2f)
        table.addCell(cell6)
        if (SettingsModel(context).printYTD) {
            val cell8 =
                Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell8.setBackgroundColor(color)
            val paragraph8 = Paragraph(SettingsModel(context).ytdTitle)
            paragraph8.setTextAlignment(TextAlignment.RIGHT)
            paragraph8.setFontSize(12f)
            paragraph8.setFont(font)
            paragraph8.setMarginTop(0f)
            paragraph8.setMarginBottom(0f)
            paragraph8.setPadding(0f)
            paragraph8.setMultipliedLeading(1f)
            cell8.add(paragraph8 as IBlockElement)
            cell8.setMarginTop(0f)
            cell8.setMarginBottom(0f)
            cell8.setPaddingTop(2f)
            cell8.setPaddingBottom(2f)
            table.addCell(cell8)
        }
        // A null earnings list adds no rows. The padding loop below then adds four blank rows.
        paystub.earnings?.let {
            for (earnings in it) {
                val cell8 = Cell(1, 1).setBorder(Border.NO_BORDER)
                val paragraph8 = Paragraph(earnings.description)
                paragraph8.setFontSize(12f)
                paragraph8.setMarginTop(0f)
                paragraph8.setMarginBottom(0f)
                paragraph8.setPadding(0f)
                paragraph8.setMultipliedLeading(1f)
                val font1 = PdfFontFactory.createFont("Helvetica")
                paragraph8.setFont(font1)
                cell8.add(paragraph8 as IBlockElement)
                cell8.setMarginTop(0f)
                cell8.setMarginBottom(0f)
                cell8.setPaddingBottom(0f)
                table.addCell(cell8)
                val cell10 = Cell(1, 1).setBorder(Border.NO_BORDER)
                // Earnings in the "percentage" category show their quantity with a "%" suffix.
                // Other categories print the plain quantity.
                val paragraph10 = Paragraph(
                    earnings.qty.toFormatString(
                        context,
                        if (earnings.category == "percentage") "%" else ""
                    )
                )
                paragraph10.setFontSize(12f)
                paragraph10.setMarginTop(0f)
                paragraph10.setMarginBottom(0f)
                paragraph10.setPadding(0f)
                paragraph10.setMultipliedLeading(1f)
                paragraph10.setFont(font1)
                cell10.add(paragraph10 as IBlockElement)
                cell10.setMarginTop(0f)
                cell10.setMarginBottom(0f)
                cell10.setPaddingBottom(0f)
                table.addCell(cell10)
                val cell12 = Cell(1, 1).setBorder(Border.NO_BORDER)
                earnings.rate.toFormatStringWithCurrency(context)
                val paragraph12 = Paragraph(earnings.rate.toFormatStringWithCurrency(context))
                paragraph12.setFontSize(12f)
                paragraph12.setMarginTop(0f)
                paragraph12.setMarginBottom(0f)
                paragraph12.setPadding(0f)
                paragraph12.setMultipliedLeading(1f)
                cell12.add(paragraph12 as IBlockElement)
                cell12.setMarginTop(0f)
                cell12.setMarginBottom(0f)
                cell12.setPaddingBottom(0f)
                table.addCell(cell12)
                val cell14 =
                    Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                if (!SettingsModel(context).printYTD) {
                    cell14.setBorderRight(Border.NO_BORDER)
                }
                val paragraph14 =
                    Paragraph(earnings.amount.toFormatStringWithCurrency(context))
                paragraph14.setFontSize(12f)
                paragraph14.setMarginTop(0f)
                paragraph14.setMarginBottom(0f)
                paragraph14.setPadding(0f)
                paragraph14.setMultipliedLeading(1f)
                paragraph14.setTextAlignment(TextAlignment.RIGHT)
                cell14.add(paragraph14 as IBlockElement)
                cell14.setMarginTop(0f)
                cell14.setMarginBottom(0f)
                cell14.setPaddingBottom(0f)
                table.addCell(cell14)
                // Unlike getEarnings, this YTD cell prints the stored ytd as it is, without adding
                // this period's amount.
                if (SettingsModel(context).printYTD) {
                    val cell16 = Cell(1, 1).setBorder(Border.NO_BORDER)
                    val paragraph16 =
                        Paragraph(earnings.ytd.toFormatStringWithCurrency(context))
                    paragraph16.setFontSize(12f)
                    paragraph16.setMarginTop(0f)
                    paragraph16.setMarginBottom(0f)
                    paragraph16.setPadding(0f)
                    paragraph16.setMultipliedLeading(1f)
                    paragraph16.setTextAlignment(TextAlignment.RIGHT)
                    cell16.add(paragraph16 as IBlockElement)
                    cell16.setMarginTop(0f)
                    cell16.setMarginBottom(0f)
                    cell16.setPaddingBottom(0f)
                    table.addCell(cell16)
                }
                earnings.ytd
            }
        }
        var i2 = 0
        // Pads to four earnings rows. Two earnings give two blank rows, and a null list gives
        // four.
        while (i2 < 4 - (paystub.earnings?.size ?: 0)) {
            val cell8 =
                Cell(1, 4).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                    .setBorderBottom(Border.NO_BORDER)
            cell8.setHeight(12f)
            if (!SettingsModel(context).printYTD) {
                cell8.setBorderRight(Border.NO_BORDER)
            }
            table.addCell(cell8)
            if (SettingsModel(context).printYTD) {
                val cell9 = Cell(1, 1).setBorder(Border.NO_BORDER)
                cell9.setHeight(12f)
                table.addCell(cell9)
            }
            i2++
        }
        // The subtotal row shows the payslip's subtotalTitle, its grossValue and, with YTD, its
        // ytdEarnings.
        val cell82 = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell82.setBackgroundColor(color)
        val paragraph82 = Paragraph(paystub.subtotalTitle)
        paragraph82.setFontSize(12f)
        paragraph82.setTextAlignment(TextAlignment.RIGHT)
        paragraph82.setFont(font)
        paragraph82.setMarginTop(0f)
        paragraph82.setMarginBottom(0f)
        paragraph82.setPadding(0f)
        paragraph82.setMultipliedLeading(1f)
        cell82.add(paragraph82 as IBlockElement)
        cell82.setMarginTop(0f)
        cell82.setMarginBottom(0f)
        cell82.setPaddingTop(2f)
        cell82.setPaddingBottom(2f)
        table.addCell(cell82)
        val cell10 = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!SettingsModel(context).printYTD) {
            cell10.setBorderRight(Border.NO_BORDER)
        }
        cell10.setBackgroundColor(color)
        val paragraph10 =
            Paragraph(paystub.grossValue.toFormatStringWithCurrency(context))
        paragraph10.setFontSize(12f)
        paragraph10.setTextAlignment(TextAlignment.RIGHT)
        paragraph10.setMarginTop(0f)
        paragraph10.setMarginBottom(0f)
        paragraph10.setPadding(0f)
        paragraph10.setMultipliedLeading(1f)
        cell10.add(paragraph10 as IBlockElement)
        cell10.setMarginTop(0f)
        cell10.setMarginBottom(0f)
        cell10.setPaddingTop(2f)
        cell10.setPaddingBottom(2f)
        table.addCell(cell10)
        if (SettingsModel(context).printYTD) {
            val cell12 =
                Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell12.setBackgroundColor(color)
            val paragraph12 =
                Paragraph(paystub.ytdEarnings.toFormatStringWithCurrency(context))
            paragraph12.setFontSize(12f)
            paragraph12.setTextAlignment(TextAlignment.RIGHT)
            paragraph12.setMarginTop(0f)
            paragraph12.setMarginBottom(0f)
            paragraph12.setPadding(0f)
            paragraph12.setMultipliedLeading(1f)
            cell12.add(paragraph12 as IBlockElement)
            cell12.setMarginTop(0f)
            cell12.setMarginBottom(0f)
            cell12.setPaddingTop(2f)
            cell12.setPaddingBottom(2f)
            table.addCell(cell12)
        }
        // A full-width 12 pt gap separates the earnings totals from the deductions.
        val cell12 =
            Cell(1, if (SettingsModel(context).printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cell12.setHeight(12f)
        table.addCell(cell12)
        val cell13 = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell13.setBackgroundColor(color)
        val paragraph12 = Paragraph(SettingsModel(context).deductionTitle)
        paragraph12.setFontSize(12f)
        paragraph12.setFont(font)
        paragraph12.setMarginTop(0f)
        paragraph12.setMarginBottom(0f)
        paragraph12.setPadding(0f)
        paragraph12.setMultipliedLeading(1f)
        cell13.add(paragraph12 as IBlockElement)
        cell13.setMarginTop(0f)
        cell13.setMarginBottom(0f)
        cell13.setPaddingTop(2f)
        cell13.setPaddingBottom(2f)
        table.addCell(cell13)
        val cell15 = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!SettingsModel(context).printYTD) {
            cell15.setBorderRight(Border.NO_BORDER)
        }
        cell15.setBackgroundColor(color)
        val paragraph14 = Paragraph(SettingsModel(context).deductionValueTitle)
        paragraph14.setFontSize(12f)
        paragraph14.setTextAlignment(TextAlignment.RIGHT)
        paragraph14.setFont(font)
        paragraph14.setFont(font)
        paragraph14.setMarginTop(0f)
        paragraph14.setMarginBottom(0f)
        paragraph14.setPadding(0f)
        paragraph14.setMultipliedLeading(1f)
        cell15.add(paragraph14 as IBlockElement)
        cell15.setMarginTop(0f)
        cell15.setMarginBottom(0f)
        cell15.setPaddingTop(2f)
        cell15.setPaddingBottom(2f)
        table.addCell(cell15)
        if (SettingsModel(context).printYTD) {
            val cell17 =
                Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell17.setBackgroundColor(color)
            val paragraph16 = Paragraph(SettingsModel(context).ytdTitle)
            paragraph16.setTextAlignment(TextAlignment.RIGHT)
            paragraph16.setFontSize(12f)
            paragraph16.setFont(font)
            paragraph16.setMarginTop(0f)
            paragraph16.setMarginBottom(0f)
            paragraph16.setPadding(0f)
            paragraph16.setMultipliedLeading(1f)
            cell17.add(paragraph16 as IBlockElement)
            cell17.setMarginTop(0f)
            cell17.setMarginBottom(0f)
            cell17.setPaddingTop(2f)
            cell17.setPaddingBottom(2f)
            table.addCell(cell17)
        }
        // Deduction entries reuse the variable name earnings. Each prints description, amount and
        // stored ytd, in the same three-column, one, one layout as getEarnings.
        paystub.deductions?.let {
            for (earnings in it) {
                val cell17 = Cell(1, 3).setBorder(Border.NO_BORDER)
                val paragraph16 = Paragraph(earnings.description)
                paragraph16.setFontSize(12f)
                paragraph16.setMarginTop(0f)
                paragraph16.setMarginBottom(0f)
                paragraph16.setPadding(0f)
                paragraph16.setMultipliedLeading(1f)
                paragraph16.setFont(PdfFontFactory.createFont("Helvetica"))
                cell17.add(paragraph16 as IBlockElement)
                cell17.setMarginTop(0f)
                cell17.setMarginBottom(0f)
                cell17.setPaddingBottom(0f)
                table.addCell(cell17)
                val cell19 =
                    Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                        .setBorderBottom(Border.NO_BORDER)
                if (!SettingsModel(context).printYTD) {
                    cell19.setBorderRight(Border.NO_BORDER)
                }
                val paragraph18 =
                    Paragraph(earnings.amount.toFormatStringWithCurrency(context))
                paragraph18.setFontSize(12f)
                paragraph18.setMarginTop(0f)
                paragraph18.setMarginBottom(0f)
                paragraph18.setPadding(0f)
                paragraph18.setMultipliedLeading(1f)
                paragraph18.setTextAlignment(TextAlignment.RIGHT)
                cell19.add(paragraph18 as IBlockElement)
                cell19.setMarginTop(0f)
                cell19.setMarginBottom(0f)
                cell19.setPaddingBottom(0f)
                table.addCell(cell19)
                if (SettingsModel(context).printYTD) {
                    val cell21 = Cell(1, 1).setBorder(Border.NO_BORDER)
                    val paragraph20 =
                        Paragraph(earnings.ytd.toFormatStringWithCurrency(context))
                    paragraph20.setFontSize(12f)
                    paragraph20.setMarginTop(0f)
                    paragraph20.setMarginBottom(0f)
                    paragraph20.setPadding(0f)
                    paragraph20.setMultipliedLeading(1f)
                    paragraph20.setTextAlignment(TextAlignment.RIGHT)
                    cell21.add(paragraph20 as IBlockElement)
                    cell21.setMarginTop(0f)
                    cell21.setMarginBottom(0f)
                    cell21.setPaddingBottom(0f)
                    table.addCell(cell21)
                }
                earnings.ytd
            }
        }
        var i3 = 0
        // Pads the deductions to four rows. A null list counts as zero entries.
        while (i3 < 4 - (paystub.deductions?.size ?: 0)) {
            val cell17 =
                Cell(1, 4).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                    .setBorderBottom(Border.NO_BORDER)
            cell17.setHeight(12f)
            if (!SettingsModel(context).printYTD) {
                cell17.setBorderRight(Border.NO_BORDER)
            }
            table.addCell(cell17)
            if (SettingsModel(context).printYTD) {
                val cell18 = Cell(1, 1).setBorder(Border.NO_BORDER)
                cell18.setHeight(12f)
                table.addCell(cell18)
            }
            i3++
        }
        // The total deductions row shows deductionsTitle, totalDeductions and, with YTD,
        // ytdDeductions.
        val cell172 = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell172.setBackgroundColor(color)
        val paragraph162 = Paragraph(paystub.deductionsTitle.toString())
        paragraph162.setFontSize(12f)
        paragraph162.setTextAlignment(TextAlignment.RIGHT)
        paragraph162.setFont(font)
        paragraph162.setMarginTop(0f)
        paragraph162.setMarginBottom(0f)
        paragraph162.setPadding(0f)
        paragraph162.setMultipliedLeading(1f)
        cell172.add(paragraph162 as IBlockElement)
        cell172.setMarginTop(0f)
        cell172.setMarginBottom(0f)
        cell172.setPaddingTop(2f)
        cell172.setPaddingBottom(2f)
        table.addCell(cell172)
        val cell192 = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!SettingsModel(context).printYTD) {
            cell192.setBorderRight(Border.NO_BORDER)
        }
        cell192.setBackgroundColor(color)
        val paragraph182 =
            Paragraph(paystub.totalDeductions.toFormatStringWithCurrency(context))
        paragraph182.setFontSize(12f)
        paragraph182.setTextAlignment(TextAlignment.RIGHT)
        paragraph182.setMarginTop(0f)
        paragraph182.setMarginBottom(0f)
        paragraph182.setPadding(0f)
        paragraph182.setMultipliedLeading(1f)
        cell192.add(paragraph182 as IBlockElement)
        cell192.setMarginTop(0f)
        cell192.setMarginBottom(0f)
        cell192.setPaddingTop(2f)
        cell192.setPaddingBottom(2f)
        table.addCell(cell192)
        if (SettingsModel(context).printYTD) {
            val cell212 =
                Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell212.setBackgroundColor(color)
            val paragraph202 =
                Paragraph(paystub.ytdDeductions.toFormatStringWithCurrency(context))
            paragraph202.setFontSize(12f)
            paragraph202.setTextAlignment(TextAlignment.RIGHT)
            paragraph202.setMarginTop(0f)
            paragraph202.setMarginBottom(0f)
            paragraph202.setPadding(0f)
            paragraph202.setMultipliedLeading(1f)
            cell212.add(paragraph202 as IBlockElement)
            cell212.setMarginTop(0f)
            cell212.setMarginBottom(0f)
            cell212.setPaddingTop(2f)
            cell212.setPaddingBottom(2f)
            table.addCell(cell212)
        }
        val cell212 =
            Cell(1, if (SettingsModel(context).printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cell212.setHeight(12f)
        table.addCell(cell212)
        // Two blank columns push the net pay label and value to the right, as in getEarnings.
        table.addCell(Cell(1, 2).setBorder(Border.NO_BORDER))
        val cell222 = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell222.setBackgroundColor(color)
        val paragraph202 = Paragraph(SettingsModel(context).netPay)
        paragraph202.setFontSize(12f)
        paragraph202.setTextAlignment(TextAlignment.RIGHT)
        paragraph202.setFont(font)
        paragraph202.setMarginTop(0f)
        paragraph202.setMarginBottom(0f)
        paragraph202.setPadding(0f)
        paragraph202.setMultipliedLeading(1f)
        cell222.add(paragraph202 as IBlockElement)
        cell222.setMarginTop(0f)
        cell222.setMarginBottom(0f)
        cell222.setPaddingTop(2f)
        cell222.setPaddingBottom(2f)
        table.addCell(cell222)
        val cell242 = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!SettingsModel(context).printYTD) {
            cell242.setBorderRight(Border.NO_BORDER)
        }
        cell242.setBackgroundColor(color)
        // Net pay is the payslip's stored amount, and the YTD column shows paystub.ytd.
        val paragraph222 =
            Paragraph(paystub.amount.toFormatStringWithCurrency(context))
        paragraph222.setFontSize(12f)
        paragraph222.setTextAlignment(TextAlignment.RIGHT)
        paragraph222.setMarginTop(0f)
        paragraph222.setMarginBottom(0f)
        paragraph222.setPadding(0f)
        paragraph222.setMultipliedLeading(1f)
        cell242.add(paragraph222 as IBlockElement)
        cell242.setMarginTop(0f)
        cell242.setMarginBottom(0f)
        cell242.setPaddingTop(2f)
        cell242.setPaddingBottom(2f)
        table.addCell(cell242)
        if (SettingsModel(context).printYTD) {
            val cell262 =
                Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell262.setBackgroundColor(color)
            val paragraph242 =
                Paragraph(paystub.ytd.toFormatStringWithCurrency(context))
            paragraph242.setFontSize(12f)
            paragraph242.setTextAlignment(TextAlignment.RIGHT)
            paragraph242.setMarginTop(0f)
            paragraph242.setMarginBottom(0f)
            paragraph242.setPadding(0f)
            paragraph242.setMultipliedLeading(1f)
            cell262.add(paragraph242 as IBlockElement)
            cell262.setMarginTop(0f)
            cell262.setMarginBottom(0f)
            cell262.setPaddingTop(2f)
            cell262.setPaddingBottom(2f)
            table.addCell(cell262)
        }
        val cell262 =
            Cell(1, if (SettingsModel(context).printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cell262.setHeight(12f)
        table.addCell(cell262)
        val font1 = PdfFontFactory.createFont("Helvetica")
        val paymentMethod = paystub.paymentMethod
        // A payment method section takes the place of the comments and signature from getEarnings.
        // It appears only when paymentMethod is neither null nor empty.
        if (!paymentMethod.isNullOrEmpty()) {
            val cell272 =
                Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell272.setBackgroundColor(color)
            val paragraph242 = Paragraph(paystub.paymentMethodTitle)
            paragraph242.setFontSize(12f)
            paragraph242.setFont(font)
            cell272.add(paragraph242 as IBlockElement)
            table.addCell(cell272)
            // Each three-column cell is followed by a blank two-column cell, so the payment method
            // rows stay in the left part of the table.
            table.addCell(Cell(1, 2).setBorder(Border.NO_BORDER))
            val cell292 =
                Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            val paragraph252 = Paragraph(paystub.paymentMethod)
            paragraph252.setFontSize(10f)
            paragraph252.setFont(font1)
            cell292.add(paragraph252 as IBlockElement)
            table.addCell(cell292)
            cell292.setHeight(24f)
            table.addCell(Cell(1, 2).setBorder(Border.NO_BORDER))
        }
        table.setMarginTop(20f)
        return table
    }


    /**
     * One instance writes every PDF into the app's private files directory. isInvoice, pageHeight and
     * pageWidth are instance state, so the invoice overload changes them for any helper that reads
     * them later.
     */
    //region iText/Create PDF
    var pageHeight = PageSize.A4.height
    // Width in points of the page that the receipt layouts size their columns from. It starts as
    // A4 (595 pt). Receipt entry points overwrite it with the chosen paper size, and the
    // NewInvoices createPDF sets it back to A4. For example, getReceiptsTable on a 297 pt wide A6
    // page gives five columns of 297 * 0.9 / 5 ≈ 53.5 pt.
    var pageWidth = PageSize.A4.width

    //endregion
    fun createPDF(payStub: Payslips): File {
        // The file is named after the serial with every "/" removed, so "P/2/3" becomes "P23.pdf".
        // A null serial makes the name "null.pdf". A later call with the same serial replaces the
        // earlier file.
        val pdfFile = File(context.filesDir, payStub.serial?.replace("/", "")+".pdf")
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        // The writer takes the FileOutputStream. The file is complete only after document.close at
        // the end, which also closes the stream.
        val pdfDocument = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
        // Pay stubs are always A4. Only the top and bottom margins are narrowed to 20 pt.
        val document = Document(pdfDocument, PageSize.A4)
        document.topMargin = 20F
        document.bottomMargin = 20F

        // Two-column header. The left cell stacks the company block above the employee block, and
        // the right cell holds the right-aligned pay stub title and details.
        val tableHeader = Table(2).useAllAvailableWidth()
        val cellLeft = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        // The right cell is filled first, but cells appear in the order they are added to
        // tableHeader, which is left then right.
        cellRight.add(getPaystubHeader(payStub))
        cellLeft.add(getCompanyDataTable())
        //// Add Employee table to cell
        val employeeTable = Table(floatArrayOf(100F, 50F)).useAllAvailableWidth()   // this is a table
        // The inner 100:50 table keeps the employee block to about two thirds of the left cell's
        // width. Its right cell stays empty.
        val cellLeft2 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight2 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        val employeeCell = getEmployeeDataTable1(payStub)
        cellLeft2.add(employeeCell)
        // A paragraph of spaces adds one blank line under the employee block.
        cellLeft2.add(Paragraph("   "))
        employeeTable.addCell(cellLeft2)
        employeeTable.addCell(cellRight2)
        cellLeft.add(employeeTable) // add table to cell
        tableHeader.addCell(cellLeft)
        tableHeader.addCell(cellRight)
        document.add(tableHeader)
        // The earnings table follows the header directly. The document is closed straight after,
        // so nothing else is added to a pay stub.
        document.add(getEarnings1(payStub))
//-------End of Pay slip----------------//
        document.close()
        return pdfFile
    }

    // The same layout as the Payslips overload, but it looks up the employee in the database by
    // employeeId and uses getEarnings, which adds the comments and signature sections. The serial
    // here is non-null, so it always produces a real file name.
    fun createPDF(payStub: DataTypes.PayStub): File {
        var pdfFile = File(context.filesDir, payStub.serial.replace("/", "")+".pdf")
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
    // Builds the quote or estimate document from the newer models. It contains a header with
    // company and invoice details, bill-to and ship-to blocks, items, comments with figures, a
    // three-part signature row, photo pages and an optional final note page. Before building
    // anything it records isInvoice and resets pageWidth and pageHeight to A4.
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
        this.isInvoice=isInvoice
        // The file is named after the invoice number with "/" removed, the same rule as the other
        // documents. An existing file with that name is replaced.
        val pdfFile = File(context.filesDir, invoice.number.replace("/", "")+".pdf")
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        val pdfDocument = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
        val document = Document(pdfDocument, PageSize.A4)
        // The reset matters because an earlier receipt call on this instance may have left an A6
        // or custom page size, and the signature widths below are computed from pageWidth.
        pageHeight = PageSize.A4.height
        pageWidth = PageSize.A4.width
        document.topMargin = 20F
        document.bottomMargin = 20F
        /// Add Text Background
        if (invoice.note.isNotEmpty()) {
            // The handler is registered for START_PAGE, so it runs as each page begins, including
            // photo and final-note pages. With an empty note nothing is registered.
            val handler = TextFooterEventHandler(document, invoice.note)
            pdfDocument.addEventHandler(PdfDocumentEvent.START_PAGE, handler)
        }
        //region Invoice Header
        val tableHeader = Table(floatArrayOf(250F, 250F)).useAllAvailableWidth()
        val cellLeft = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellLogo = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellRight = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.TOP)
        // Both header halves come from helpers that take the language defaults and the company
        // profile. The padding below adds one-column cells, and each such cell adds one row only
        // while these tables have a single column.
        val invoiceTable = getInvoiceHeader(invoice, defaults) // header
        val companyTable = getNewCompanyDataTable(profileItems, logo, address)
        // If the invoice table has more rows, pad the company table with empty cells
        val maxRows = max(companyTable.numberOfRows, invoiceTable.numberOfRows)

        // With 6 company rows and 4 invoice rows, the invoice table gets two empty rows, so both
        // columns end with the same number of rows.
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
        tableHeader.setMarginTop(20f)
        document.add(tableHeader)
        //endregion

        //region Invoice To and Shipping To
        val tableToFrom = Table(2).useAllAvailableWidth()
        // Bill-to goes in the left half and ship-to in the right half. Each sits in an inner table
        // whose other column is an empty spacer (200:50 on the left, 50:200 on the right), so the
        // two blocks lean towards the outer edges.
        val cellInvoiceTo = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellShipTo = Cell(1, 1).setBorder(Border.NO_BORDER)

        val tableTo = Table(floatArrayOf(200F, 50F)).useAllAvailableWidth()
        val cellLeft2 = Cell(1, 1).setBorder(Border.NO_BORDER)
        val cellRight2 = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT)
        // invoice.client goes to the stored-contact lookup as a customer id. A value of 0
        // therefore hides both the bill-to and the ship-to block.
        cellLeft2.add(getCustomerInvoiceToTable(invoice.client))
        cellLeft2.add(Paragraph("   "))
        tableTo.addCell(cellLeft2)
        tableTo.addCell(cellRight2)
        cellInvoiceTo.add(tableTo)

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
        // Comments take the wider 350 share on the left, and the figures take the 200 share on the
        // right with right-aligned text.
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

        // On an A4 page, 0.9 * 595 is about 535.5, which gives columns of about 160.7, 214.2 and
        // 160.7 pt before the table is stretched to the full width. The left cell holds the
        // signature and the right cell the right-hand signature part.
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
        // Each table from getPhotos holds up to four images and goes on a new page. With no
        // images, no extra pages are added.
        photosTable.forEach { photo ->
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE)) // Add page break
            document.add(photo) // Add each photo to the document
        }

        // Add the final note page when the setting asks for it:
        // estimate settings in the estimate maker app, quote settings otherwise
        val alwaysShowFinalNote = if (context.packageName == "au.com.aldafen.estimatemaker") {
            // The flag and the note come from the estimate settings when running as the estimate
            // app, and from the quote settings otherwise. A null settings object leaves both null,
            // so no final page is added.
            settings?.estimateAlwaysShowOptionalInfoFinalNote
        } else {
            settings?.quoteAlwaysShowOptionalInfoFinalNote
        }
        val finalNote = if (context.packageName == "au.com.aldafen.estimatemaker") {
            settings?.ESTIMATE_finalPageNote
        } else {
            settings?.QUOTE_finalPageNote
        }
        // The flag is a string, and only "1" turns the page on. The note must also be non-empty.
        if (alwaysShowFinalNote=="1" && (!finalNote.isNullOrEmpty() && finalNote.isNotEmpty())) {
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE))
            // 1 cell table
            val table = Table(1) // Create a table with one column
            // The one-column table holds the note in one borderless cell, which spans the page
            // width between the margins.
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER) // Create a cell

            // The note is set in 10 pt regular Helvetica, smaller than the 12 pt body text of the
            // invoice.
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
    fun createPDF(invoice: DataTypes.Invoice): File {
        // Builds the older invoice layout from DataTypes.Invoice: header with company and invoice
        // details, plus a PAID stamp column when paid; bill-to and ship-to blocks; items; comments
        // with figures; the signature; and photo pages.
        val pdfFile = File(context.filesDir, invoice.serial.replace("/", "")+".pdf")
        if (pdfFile.exists()) {
            pdfFile.delete()
        }
        val pdfDocument = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
        val document = Document(pdfDocument, PageSize.A4)
        document.topMargin = 20F
        document.bottomMargin = 20F
        //region Invoice Header
        val columnList = if (invoice.paid) {     // invoice paid we add another cell
            // A paid invoice gets three equal header columns, with the middle one for the stamp.
            // Otherwise it gets two.
            floatArrayOf(200F, 200F, 200F)
        } else {
            floatArrayOf(250F, 250F)
        }

        val tableHeader = Table(columnList).useAllAvailableWidth()
        val cellLeft = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellPaid = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
        val cellRight = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.TOP)

        val invoiceTable = getInvoiceHeader(invoice) // header
        // The company block comes from the stored profile items, and the invoice header from the
        // invoice's own title and details.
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

        // Estimates get no stamp image. A paid estimate still gets the empty middle column,
        // because that cell is added whenever paid is set.
        if (invoice.paid && !invoice.estimate) {        // for estimate we do not draw a stamp image
            var imageData: ImageData? = null
            try {
                // The stamp comes from the app's paid drawable, decoded and converted to bytes
                // that iText can read.
                val bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.paid)
                imageData = ImageDataFactory.create(DbBitmapUtility.getBytes(bitmap!!))
            } catch (e: com.itextpdf.io.exceptions.IOException) {
            }
            val imageFinal = Image(imageData)
            // Scale the stamp to 60pt wide, keeping its aspect ratio
            val aspectRatio = imageFinal.imageHeight / imageFinal.imageWidth
            // The stamp is scaled to 60 pt wide. A 200 x 100 source gives aspectRatio 0.5 and a 60
            // x 30 stamp.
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
        // The cells go in the order left, stamp, right, matching the column count chosen above.
        // Otherwise the right cell would wrap onto a new row.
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
        // customerId 0 hides both address blocks. Any other id shows the heading, even when the
        // contact is missing.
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
        // The figures are the invoice's stored figure list, each shown only when marked visible.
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
        // Photos are grouped four to a table, and each group starts on a new page after the
        // signature.
        photosTable.forEach { photo ->
            document.add(AreaBreak(AreaBreakType.NEXT_PAGE)) // Add page break
            document.add(photo) // Add each photo to the document
        }
        //-------End of Invoice----------------//
        document.close()
        return pdfFile
    }



	// Builds the invoice from the receipt-style Invoices model: company and invoice header, with a
	// PAID stamp column when fully paid; the bill-to block from the embedded customer; items; and
	// the payment method with figures. Unlike the other invoice overloads it has no ship-to block,
	// signature or photo pages. It declares IOException, which the font loading in its helpers can
	// raise.
	@Throws(IOException::class)
	fun createPDF(invoice: Invoices): File {
		val pdfFile = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")
		if (pdfFile.exists()) pdfFile.delete()
		val pdf = PdfDocument(PdfWriter(FileOutputStream(pdfFile)))
		val doc = Document(pdf, PageSize.A4)
		doc.setTopMargin(20f)
		doc.setBottomMargin(20f)

		// Fully paid means paid >= amount. With amount 100, a paid value of 100 or 120 gives three
		// columns for the stamp, and 60 gives two.
		val topTableWidth = if(invoice.paid<invoice.amount) floatArrayOf(250f, 250f) else floatArrayOf(200f, 200f , 200f)
		val topTable = Table(
			topTableWidth
		).useAllAvailableWidth()
		val tableLeftText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
			.setVerticalAlignment(VerticalAlignment.TOP)
		val tableRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.RIGHT
		).setVerticalAlignment(VerticalAlignment.TOP)
		val tableMidText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
		val tableInvoiceHeader = getInvoiceHeader(invoice)
		val tableCompanyDetails = getCompanyDataTable()
		// Pad the shorter table so both header columns have the same number of rows
		val numRows = Math.max(tableCompanyDetails.getNumberOfRows(), tableInvoiceHeader.getNumberOfRows())
		while(tableCompanyDetails.getNumberOfRows() < numRows){
			tableCompanyDetails.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
		}
		while(tableInvoiceHeader.getNumberOfRows() < numRows){
			tableInvoiceHeader.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
		}
		tableRightText.add(tableInvoiceHeader)

		tableLeftText.add(tableCompanyDetails)
		// The stamp test is repeated below when the cell is added, and both tests must agree or
		// the right header cell would wrap.
		if(invoice.paid>=invoice.amount){
			var unscaledImageData: ImageData? = null
			try {
				val paidIcon = BitmapFactory.decodeResource(context.resources, R.drawable.paid)
				unscaledImageData =
					ImageDataFactory.create(DbBitmapUtility.getBytes(paidIcon!!)!!)
			} catch (_: com.itextpdf.io.exceptions.IOException) {
			}
			// The !! requires the stamp to decode. A failed decode throws NullPointerException
			// here and the document is not finished.
			val iconImage = Image(unscaledImageData!!)
			val logoHeightAspectWidth = iconImage.imageHeight / iconImage.imageWidth
			iconImage.setWidth(60f)
				.setHeight(60f * logoHeightAspectWidth)
			iconImage.setHorizontalAlignment(HorizontalAlignment.CENTER)
			iconImage.setTextAlignment(TextAlignment.CENTER)
			tableMidText.setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(
				HorizontalAlignment.CENTER
			)
			tableMidText.add(iconImage)
		}
		topTable.addCell(tableLeftText)
		if(invoice.paid>=invoice.amount){
			topTable.addCell(tableMidText)
		}
		topTable.addCell(tableRightText)
		topTable.setMarginTop(20f)
		doc.add(topTable)


		val descriptionTable = Table(2).useAllAvailableWidth()
		val customerCell: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val removalCell: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)

		val customerTable = Table(
			floatArrayOf(200f, 50f)
		).useAllAvailableWidth()

		val customerTableLeftText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val customerTableRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.RIGHT
		)
		// A null customer leaves only the spacer paragraph in the left half.
		invoice.customer?.let {
			customerTableLeftText.add(
				getCustomerInvoiceToTable(
					it
				)
			)
		}
		customerTableLeftText.add(
			Paragraph(
				"   "
			)
		)
		customerTable.addCell(customerTableLeftText)
		customerTable.addCell(customerTableRightText)
		customerCell.add(customerTable)

		// The right half keeps the same 50:200 spacer structure that holds the ship-to block in
		// the other overloads, but here it holds only a blank paragraph.
		val vendorTable = Table(
			floatArrayOf(50f,200f)
		).useAllAvailableWidth()
		val vendorTableRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val vendorTableLeftText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.LEFT
		)
		vendorTableLeftText.add(
			Paragraph(
				"   "
			)
		)
		vendorTable.addCell(vendorTableRightText)
		vendorTable.addCell(vendorTableLeftText)


		removalCell.add(vendorTable)
		descriptionTable.addCell(customerCell)
		descriptionTable.addCell(removalCell)

		doc.add(descriptionTable)

		// Items print name, description, rate, quantity and qty * rate, padded to ten rows.
		doc.add(getItems(invoice))

		val positionTable = Table(
			floatArrayOf(350f, 200f)
		).useAllAvailableWidth()
		val tablePositionText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val tablePositionRightText: Cell = Cell(1, 1).setBorder(Border.NO_BORDER).setTextAlignment(
			TextAlignment.RIGHT)
		tablePositionRightText.add(getInvoiceFigures(invoice))

		// The left cell shows the payment method section, which is empty when no payment method is
		// set.
		tablePositionText.add(getComments(invoice))
		positionTable.addCell(tablePositionText)
		positionTable.addCell(tablePositionRightText)
		doc.add(positionTable)
		doc.close()
		return pdfFile
	}

	// Builds the single-column top of a receipt for DataTypes.Invoice. The receipt title comes
	// first at 1.5 x fontSize bold, then the stored profile items aligned by headerAlign. ADDRESS1
	// and ADDRESS2 are merged into one line, and empty texts add no row.
	private fun getReceiptCompanyDataTable(invoice: DataTypes.Invoice): Table {
		val table = Table(1).useAllAvailableWidth()
		val ownerCell = Cell(1, 1).setBorder(Border.NO_BORDER)
		// An empty title falls back to the word Receipt.
		val name = if ((invoice.title.length > 0)) invoice.title else "Receipt"
		val nameParagraph = Paragraph(name).setTextAlignment(getTextAlignment(headerAlign))
		nameParagraph.setFontSize(fontSize * 1.5f)
		nameParagraph.setFont(fontBoldUsed)
		nameParagraph.setMarginTop(0f)
		nameParagraph.setMarginBottom(0f)
		nameParagraph.setPadding(0f)
		nameParagraph.setMultipliedLeading(1f)
		ownerCell.add(nameParagraph)
		ownerCell.setMarginTop(0f)
		ownerCell.setMarginBottom(0f)
		ownerCell.setPaddingBottom(0f)
		table.addCell(ownerCell)

		val dbHandler = DatabaseHandler(context)
		// Profile items are queried again for each receipt, in the order the database returns
		// them.
		val titleList: ArrayList<DataTypes.CompanyProfileLine> = dbHandler.queryProfileItems()


		table.setVerticalAlignment(VerticalAlignment.TOP)
			.setHorizontalAlignment(getAlignment(headerAlign))
		var addressText = ""
		// ADDRESS1 must come before ADDRESS2 in the query result, because the address row is
		// produced only when the ADDRESS2 entry is reached. An ADDRESS1 with no later ADDRESS2
		// entry never prints.
		for (nl in titleList) {
			val companyCell = Cell(1, 1).setBorder(Border.NO_BORDER).setHorizontalAlignment(getAlignment(headerAlign))
			val type = nl.type
			when (type) {
				DataTypes.ProfileEntryType.LOGO -> {
					try{
						val unscaledImageData = ImageDataFactory.create(nl.imageBytes)
						val logoImage = Image(unscaledImageData)
							.setAutoScale(true)
							.setHorizontalAlignment(getAlignment(headerAlign))
							.setTextAlignment(getTextAlignment(headerAlign))
						companyCell.add(logoImage)
						// logoHeight was read from settings at construction. Auto-scale fits the
						// logo inside that height.
						companyCell.setHeight(logoHeight)

						companyCell.setVerticalAlignment(VerticalAlignment.TOP)
						companyCell.setMarginBottom(0f)
						companyCell.setPaddingBottom(0f)
						table.addCell(companyCell)
					}catch (_: com.itextpdf.io.exceptions.IOException) {
					}
				}
				DataTypes.ProfileEntryType.NAME -> {
					val companyNameParagraph = Paragraph(nl.text).setTextAlignment(getTextAlignment(headerAlign))
					// With fontSize 8 the company name is 9 pt.
					companyNameParagraph.setFontSize(fontSize*9f/8f)
					companyNameParagraph.setMarginTop(0f)
					companyNameParagraph.setMarginBottom(0f)
					companyNameParagraph.setPadding(0f)
					companyNameParagraph.setMultipliedLeading(1f)
					companyNameParagraph.setVerticalAlignment(VerticalAlignment.TOP)
					companyNameParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
					companyCell.add(companyNameParagraph)
					companyCell.setMarginTop(0f)
					companyCell.setVerticalAlignment(VerticalAlignment.TOP)
					companyCell.setMarginBottom(0f)
					companyCell.setPaddingBottom(0f)
					table.addCell(companyCell)
				}

				// ADDRESS1 adds no row of its own. It only holds its text until ADDRESS2 arrives.
				DataTypes.ProfileEntryType.ADDRESS1 -> {
					addressText += nl.text
				}
				DataTypes.ProfileEntryType.ADDRESS2 -> {
					if (nl.text.length > 0)
						// The two parts are joined with one space: "Line A" and "Line B" give
						// "Line A Line B". With an empty ADDRESS2, only ADDRESS1 prints, and if
						// both are empty no row is added.
						addressText += " " + nl.text
					if (addressText.length > 0) {
						val text = Paragraph(addressText).setTextAlignment(getTextAlignment(headerAlign))
						text.setFontSize(fontSize)
						text.setFont(fontUsed)
						text.setMarginTop(0f)
						text.setMarginBottom(0f)
						text.setPadding(0f)
						text.setVerticalAlignment(VerticalAlignment.TOP)
						text.setMultipliedLeading(1f)
						companyCell.add(text)
						companyCell.setMarginTop(0f)
						companyCell.setMarginBottom(0f)
						companyCell.setVerticalAlignment(VerticalAlignment.TOP)
						companyCell.setPaddingBottom(0f)

						table.addCell(companyCell)
					}
				}
				else -> {
					if (nl.text.length > 0) {
						val text = Paragraph(nl.text).setTextAlignment(getTextAlignment(headerAlign))
						text.setFontSize(fontSize)
						text.setFont(fontUsed)
						text.setMarginTop(0f)
						text.setMarginBottom(0f)
						text.setPadding(0f)
						text.setVerticalAlignment(VerticalAlignment.TOP)
						text.setMultipliedLeading(1f)
						companyCell.add(text)
						companyCell.setMarginTop(0f)
						companyCell.setMarginBottom(0f)
						companyCell.setVerticalAlignment(VerticalAlignment.TOP)
						companyCell.setPaddingBottom(0f)
						table.addCell(companyCell)
					}
				}
			}
		}
		return table
	}








	// Scales a bitmap so its height is at most BITMAP_LOGO_SIZE pixels, keeping the aspect ratio.
	// A 1280 x 960 image has ratio 0.75 and becomes 853 x 640. A 300 x 200 image already fits and
	// comes back at its own size. Filtering is turned off for the scaling.
	fun resize(image: Bitmap): Bitmap{
		val ratio = image.height.toDouble()/image.width.toDouble()
		// Images at or below the limit keep their own height, so small images are never enlarged.
		val targetedLength = if(image.height <= BITMAP_LOGO_SIZE) image.height else BITMAP_LOGO_SIZE

		// The width is the target height divided by the ratio, truncated to an integer, so 640 /
		// 0.75 = 853.33 becomes 853.
		return Bitmap.createScaledBitmap(image, (targetedLength/ratio).toInt(), targetedLength,false)
	}

	// Builds the left-hand company block of the two-column receipt from invoice.company: an
	// optional logo, the company name at 1.1 x fontSize bold, then the address, mobile, email and
	// each non-empty detail line. A null company returns an empty table.
	@Throws(IOException::class)
	private fun getReceiptCompanyDataTable5(invoice: Invoices): Table {
		val table = Table(1).useAllAvailableWidth()
		val ownerCell = Cell(1, 1).setBorder(Border.NO_BORDER)
		val company = invoice.company
		table.setVerticalAlignment(VerticalAlignment.TOP)
			.setHorizontalAlignment(HorizontalAlignment.LEFT)
		if(company!=null) {
			val logoEncoded = company.logoEncoded
			if (logoEncoded != null) {
				try {
					// An empty encoded logo is skipped; a non-empty one that fails to decode
					// adds no logo row.
					if (!logoEncoded.isEmpty()) {
						val logoImage =
							DbBitmapUtility.decodeImage(logoEncoded)
						var unscaledImageData: ImageData? = null
						if (logoImage != null) {
							// The logo is resized to at most 640 px tall before iText embeds it.
							val resizedBitmap = resize(logoImage)
							try {
								unscaledImageData =
									ImageDataFactory.create(
										DbBitmapUtility.getBytes(
											resizedBitmap
										)!!
									)
							} catch (_: com.itextpdf.io.exceptions.IOException) {
							}
						}
						if (unscaledImageData != null) {
							val logoElement = Image(unscaledImageData)
								.setAutoScale(true)
								.setHorizontalAlignment(HorizontalAlignment.LEFT)
								.setTextAlignment(TextAlignment.LEFT)
							ownerCell.add(logoElement)
							// The logo cell is logoHeight / 20 * 25 points tall, so a logoHeight
							// of 40 gives 50 pt.
							ownerCell.setHeight(SettingsModel(context).logoHeight/20*25f)
							ownerCell.setVerticalAlignment(VerticalAlignment.TOP)
							ownerCell.setMarginBottom(0f)
							ownerCell.setPaddingBottom(0f)
							table.addCell(ownerCell)
						}
					}
				} catch (_: com.itextpdf.io.exceptions.IOException) {
				}
			}
		}
		// The name and text rows are added after the logo, so the logo, when present, is always
		// the first row.
		if(company!=null) {
			val nameParagraph =
				Paragraph(company.name).setTextAlignment(TextAlignment.LEFT)
			nameParagraph.setFontSize(fontSize * 1.1f)
			nameParagraph.setMarginTop(0f)
			nameParagraph.setMarginBottom(0f)
			nameParagraph.setPadding(0f)
			nameParagraph.setMultipliedLeading(1f)
			nameParagraph.setVerticalAlignment(VerticalAlignment.TOP)
			nameParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
			val companyCell =
				Cell(1, 1).setBorder(Border.NO_BORDER).add(nameParagraph)
			companyCell.setMarginTop(0f)
			companyCell.setVerticalAlignment(VerticalAlignment.TOP)
			companyCell.setMarginBottom(0f)
			companyCell.setPaddingBottom(0f)
			table.addCell(companyCell)

			// address1 and address2 are joined with one space into a single row.
			val addressText = company.address1 + " " + company.address2
			if (addressText.isNotEmpty()) {
				val text = Paragraph(addressText).setTextAlignment(TextAlignment.LEFT)
				text.setFontSize(fontSize)
				text.setFont(PdfFontFactory.createFont("Helvetica"))
				text.setMarginTop(0f)
				text.setMarginBottom(0f)
				text.setPadding(0f)
				text.setVerticalAlignment(VerticalAlignment.TOP)
				text.setMultipliedLeading(1f)
				val cell =
					Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
				cell.setMarginTop(0f)
				cell.setMarginBottom(0f)
				cell.setVerticalAlignment(VerticalAlignment.TOP)
				cell.setPaddingBottom(0f)
				table.addCell(cell)
			}
			// Mobile stays left aligned, while email and detail lines follow headerAlign.
			if (company.mobile.isNotEmpty()) {
				val text =
					Paragraph(company.mobile).setTextAlignment(TextAlignment.LEFT)
				text.setFontSize(fontSize)
				text.setFont(fontUsed)
				text.setMarginTop(0f)
				text.setMarginBottom(0f)
				text.setPadding(0f)
				text.setVerticalAlignment(VerticalAlignment.TOP)
				text.setMultipliedLeading(1f)
				val cell =
					Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
				cell.setMarginTop(0f)
				cell.setMarginBottom(0f)
				cell.setVerticalAlignment(VerticalAlignment.TOP)
				cell.setPaddingBottom(0f)
				table.addCell(cell)
			}
			if (company.email.isNotEmpty()) {
				val text = Paragraph(company.email).setTextAlignment(getTextAlignment(headerAlign))
				text.setFontSize(fontSize)
				text.setFont(fontUsed)
				text.setMarginTop(0f)
				text.setMarginBottom(0f)
				text.setPadding(0f)
				text.setVerticalAlignment(VerticalAlignment.TOP)
				text.setMultipliedLeading(1f)
				val cell =
					Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
				cell.setMarginTop(0f)
				cell.setMarginBottom(0f)
				cell.setVerticalAlignment(VerticalAlignment.TOP)
				cell.setPaddingBottom(0f)
				table.addCell(cell)
			}

			// Each non-empty detail string gets its own row. Empty entries are skipped without
			// leaving a gap.
			for (i in company.details) {
				if (i.isNotEmpty()) {
					val text = Paragraph(i).setTextAlignment(getTextAlignment(headerAlign))
					text.setFontSize(fontSize)
					text.setFont(fontUsed)
					text.setMarginTop(0f)
					text.setMarginBottom(0f)
					text.setPadding(0f)
					text.setVerticalAlignment(VerticalAlignment.TOP)
					text.setMultipliedLeading(1f)
					val cell =
						Cell(1, 1).setBorder(Border.NO_BORDER).add(text)
					cell.setMarginTop(0f)
					cell.setMarginBottom(0f)
					cell.setVerticalAlignment(VerticalAlignment.TOP)
					cell.setPaddingBottom(0f)
					table.addCell(cell)
				}
			}
		}
		return table
	}

	// Shared by every caller of resize: the receipt logo builders and getSignature1.
	private val BITMAP_LOGO_SIZE = 640 // maximum logo height in pixels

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
    val newTemplate = 5
    private val dragHeader: Int = SettingsModel(context).dragHeader


    val headerPct = 70



    lateinit var writerDest: Document
    var invoiceColor = FontColor.GRAY

    var resolution = SettingsModel(context).resolution



    // Builds the centred, stacked header of the single-column receipt from invoice.company. It
    // contains the title (invoiceTitle, or the word Receipt when empty), an optional logo, then
    // the company name, address, mobile, email and non-empty detail lines, all aligned by
    // headerAlign.
    private fun getReceiptCompanyDataTable(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth()
        val cellLogo = Cell(1, 1).setBorder(Border.NO_BORDER)

        // title
        var invoiceTitle = if (invoices.invoiceTitle.isNotEmpty()) invoices.invoiceTitle else "Receipt"
        // The title is 1.5 x fontSize in Helvetica-Bold, 12 pt when fontSize is 8.
        val headerTitle: Paragraph =
            Paragraph(invoiceTitle).setTextAlignment(getTextAlignment(headerAlign))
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
        // When company is null, only the title row is returned.
        if (company != null) {
            try {
                @Suppress("SENSELESS_COMPARISON")
                if (company.logoEncoded != null) {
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
                        // The logo cell is logoHeight / 20 * 40 points tall, so a logoHeight of 40
                        // gives 80 pt.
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
        // The company name is 1.1 x fontSize bold, for example 8.8 pt when fontSize is 8.
        if (company != null) {
            val compHeader: Paragraph =
                Paragraph(company.name).setTextAlignment(getTextAlignment(headerAlign))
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

    // Builds the left column of the card-style receipt used by createReceiptPDF1: an optional logo
    // with a spacer below it, then the company name and details, with sizes scaled to the page
    // height. Alongside the table it restarts offset at pageHeight / 20, adds each row's height to
    // it, and sets logoVisible when it adds a logo row.
    private fun getReceiptCompanyDataTable1(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth()

        var company = invoices.company

        table.setVerticalAlignment(VerticalAlignment.TOP)
            .setHorizontalAlignment(HorizontalAlignment.LEFT)
        // Without a logo the estimate starts at pageHeight / 20, about 42.1 pt on an 842 pt A4
        // page.
        offset = pageHeight / 20
        if (company != null) {
            @Suppress("SENSELESS_COMPARISON")
            if (company.logoEncoded != null) {
                try {
                    if (company.logoEncoded.isNotEmpty()) {
                        // With a logo, the offset restarts from pageHeight / 40 plus the logo
                        // height. On A4 with logoHeight 40: 40 / 20 * 120 = 240, then 240 * 842 /
                        // 3508 ≈ 57.6, so offset ≈ 21.05 + 57.6 ≈ 78.7.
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
                        // The logo cell uses the same height as the offset sum above (57.6 pt in
                        // that example), so the estimate and the drawn row agree.
                        cellLogo.setHeight((SettingsModel(context).logoHeight.toFloat() / 20 * 120).toFloat() * pageHeight / 3508f )
                        cellLogo.setVerticalAlignment(VerticalAlignment.TOP)
                        cellLogo.setMargin(0f)
                        cellLogo.setPadding(0f)

                        table.addCell(cellLogo)


                        val cellSpace = Cell(1, 1).setBorder(Border.NO_BORDER)
                        // A spacer of pageHeight / 60, about 14 pt on A4, separates the logo from
                        // the text.
                        cellSpace.setHeight(pageHeight / 60 )


                        cellSpace.setMargin(0f)



                        table.addCell(cellSpace)

                        // createReceiptPDF1 reads this flag after the call to choose the top
                        // margins of both header columns.
                        logoVisible = true
                    }
                } catch (e: com.itextpdf.io.exceptions.IOException) {
                }
            }
        }
        if (company != null) {
            // The lines are collected first so that the first one, the company name, can be sized
            // as a title. Empty parts are left out, but the name is always added.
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

            for ((index, detail) in text.withIndex()) {
                val isTitle = index == 0
                // The name uses scale 60 and the other lines scale 40. On A4 with fontSize 10 that
                // gives 60 * 842 / 3508 ≈ 14.4 pt and 9.6 pt, and offset grows by the same amount
                // for each line.
                var textSize = if (isTitle) 60 else 40

                offset += (textSize * pageHeight / 3508f).toFloat() * fontSize / 10f
                val cellComp = Cell(1, 1).setBorder(Border.NO_BORDER)
                val compDetails: Paragraph = Paragraph(detail).setTextAlignment(TextAlignment.LEFT)
                compDetails.setFontSize((textSize * pageHeight / 3508f).toFloat() * fontSize / 10f )
                // FontController slot 11 supplies the card layout's text font.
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


    // Maps a stored alignment code to a text alignment: 0 is centre, 1 is left, and anything else
    // is right.
    private fun getTextAlignment(align: Int): TextAlignment {
        return when (align) {
            0 -> TextAlignment.CENTER
            1 -> TextAlignment.LEFT
            else -> TextAlignment.RIGHT
        }
    }

    // The same mapping as getTextAlignment, but for the horizontal placement of tables, cells and
    // images.
    private fun getAlignment(align: Int): HorizontalAlignment {
        return when (align) {
            0 -> HorizontalAlignment.CENTER
            1 -> HorizontalAlignment.LEFT
            else -> HorizontalAlignment.RIGHT
        }
    }


    // Builds the customer block of the two-column receipt. A "To" bar in the template colours
    // comes first, then one paragraph with the customer name and each non-empty mobile, email,
    // address1 and detail on its own line. A null customer leaves just the bar.
    private fun getReceiptCustomerHeader5(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth().setMarginTop(0F)


        //To
        val cellTo = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellTo.setBackgroundColor(getColor())
        val textTo: Paragraph =
            Paragraph("To").setTextAlignment(TextAlignment.LEFT)
        textTo.setFontSize(8f)
        textTo.setFont(fontBoldUsed)
        // The bar text uses fontColors at the same index that getColor uses for the bar fill in
        // the receipt app.
        textTo.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
        textTo.setMarginTop(0f)
        textTo.setMarginBottom(0f)
        textTo.setPadding(0f)
        textTo.setMultipliedLeading(1.0f)
        cellTo.add(textTo)
        cellTo.setMarginTop(0f)
        cellTo.setMarginBottom(0f)
        cellTo.setPaddingTop(2f)
        cellTo.setPaddingBottom(2f)

        table.addCell(cellTo)
       // To Data
        val customer = invoices.customer
        if (customer != null) {
            val cellData = Cell(1, 1).setBorder(Border.NO_BORDER)
            // Lines are joined with "\n" and a final blank line is added. Name "A", an empty
            // mobile and email "e" give "A\ne\n\n".
            var customerData = "${customer.name}\n"
            customerData += if (customer.mobile.isNotEmpty()) "${customer.mobile}\n" else ""
            customerData += if (customer.email.isNotEmpty()) "${customer.email}\n" else ""
            customerData += if (customer.address1.isNotEmpty()) "${customer.address1}\n" else ""
            for (detail in customer.details) {
                customerData += if (detail.isNotEmpty()) "${detail}\n" else ""
            }
            // The extra line break leaves one blank line under the block before the items table.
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


    // Builds the right-hand receipt header of the two-column receipt. The title is right aligned
    // at fontSize * 22 / 9 (22 pt when fontSize is 9). Then come the made-on date with the time
    // and the serial, and finally the detail rows except the second and third.
    private fun getReceiptHeader5(invoices: Invoices): Table {
        val table: Table = Table(1).useAllAvailableWidth().setMarginTop(0F)
        val cellLogo = Cell(1, 1).setBorder(Border.NO_BORDER)

        // An empty invoiceTitle falls back to the word Receipt.
        var invoiceTitle = if (invoices.invoiceTitle.isNotEmpty()) invoices.invoiceTitle else "Receipt"
        val headerTitle: Paragraph =
            Paragraph(invoiceTitle).setTextAlignment(TextAlignment.RIGHT)
        headerTitle.setFontSize(fontSize * 22f / 9f)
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

        val newFormat = "MMMM/dd/yyyy"
        // madeOnTimeStamp holds seconds, and multiplying by 1000 gives the milliseconds that Date
        // expects. The MMMM pattern prints the full month name before the day and year.
        val date = dateToString(
            Date(invoices.madeOnTimeStamp.toLong() * 1000),
            newFormat
        )
        val dateTime = "${date} - ${invoices.time}"
        val cntdate = Cell(1, 1).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT)
        // The leading "\n" puts a blank line under the title, and the second line break puts the
        // serial on the line under the date.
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
        if (details != null) {
            // the second and third detail rows are left out of this header
            for ((index, details) in details.withIndex()) {
                if (index != 1 && index != 2) {
                    val cellDetails = Cell(1, 1).setBorder(Border.NO_BORDER).setHorizontalAlignment(HorizontalAlignment.RIGHT)
                    var detailValue = details.details
                    // Each detail that is shown prints right aligned as "name value".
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



    // Builds the receipt and invoice header tables and the customer address block.

    private fun getReceiptHeader(invoice: DataTypes.Invoice): Table {
        // For DataTypes.Invoice, the first row joins the date and the serial. The other details
        // follow, then a one-line "To:" summary of the stored customer.
        val table = Table(1).useAllAvailableWidth().setMarginTop(0f)

        var madeOn = ""
        var invoiceSer = ""
        var serTitle = ""
        // Scans all details. A date type (2, 12 or 13) sets the row title and the reformatted
        // date, and type 20 sets the serial. If there are several date entries, the last one wins.
        // With none, the row starts with an empty title and date.
        for (i in invoice.details) {
            val details = i.text


            if (i.type == 2 || i.type == 12 || i.type == 13) {
                serTitle = i.title
                madeOn = dateToString(stringToDate(details, "dd-MM-yyyy"), SettingsModel(context).dateFormat)
            }
            if (i.type == 20) {
                invoiceSer = details
            }
        }

        // The first row reads "<date title> <date> - <serial>", for example "Issued <date> -
        // R-17". Missing parts leave empty gaps around the dash.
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
            // Every detail other than the date and serial types follows, one "title text" row
            // each.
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

        // invoice.customer is a display string, and the contact itself is looked up by customerId.
        // Nothing is added when the string is empty or no contact is found.
        if (invoice.customer != "") {
            val customer = DatabaseHandler(context).selectCustomerContact(invoice.customerId)
            if (customer != null) {
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                // The summary stays on one line with comma separators and skips an empty phone,
                // email or address, for example "To: A, e".
                var sCustomerInfo = "To: " + customer.contactName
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

    // The Invoices version of the receipt header. It shows the date and time with the serial, then
    // the detail rows except the second and third, then a comma-separated "To:" line built from
    // the embedded customer.
    @Throws(IOException::class)
    private fun getReceiptHeader(invoice: Invoices): Table {
        val table = Table(1).useAllAvailableWidth().setMarginTop(0f)

        // The timestamp is multiplied by 1000 before conversion, turning seconds into the
        // milliseconds that Date expects.
        var date = dateToString(Date((invoice.madeOnTimeStamp * 1000).toLong()), "MMMM/dd/yyyy") + " - " + invoice.time

        val cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
            .setHorizontalAlignment(getAlignment(headerAlign))
        val paragraph = Paragraph("\n" + invoice.dateTitle + " " + date + " \n " + invoice.serialTitle + " " + invoice.serial).setTextAlignment(getTextAlignment(headerAlign))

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

        //second row
        val details = invoice.details
        if (details != null) {
            for (i in details.indices) {
                // Details at positions 1 and 2 are left out of the header, the same rule as in
                // getReceiptHeader5.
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
        // The customer line uses the customer embedded in the invoice, not a database lookup, and
        // it skips an empty mobile, email or address1.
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


    // Builds the right column of the card receipt header: a "TO: " label and the customer lines
    // side by side, in a table as wide as the measured text. It sets maxCustomerWidth for
    // createReceiptPDF1. It needs document to be assigned first, because the measuring lays the
    // text out against the document's renderer. With no customer it returns an empty one-column
    // table and raises offset to at least pageHeight / 20.
    private fun getCustomerHeader1(invoice: Invoices): Table {
        var offsetPlus = pageHeight / 20f
        // Reset on every call, so a receipt without a customer leaves 0 and the header's left
        // column takes the full 90%.
        maxCustomerWidth = 0f
        val customer = invoice.customer
        if (customer != null) {
            val customerCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var paragraph = Paragraph("TO: ")
            // The label size is 50 / 3508 of the page height, scaled by fontSize / 10: about 12 pt
            // on A4 with fontSize 10. The customer lines below use 40, about 9.6 pt.
            paragraph.setFontSize(pageHeight * 50f / 3508f * fontSize / 10f)
            paragraph.setFont(FontController.getFontPath(context, 11))
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setPadding(0f)
            paragraph.setMultipliedLeading(1f)

            // w1 is the width the label needs without wrapping. It becomes the label column's
            // width.
            val w1 = getRealParagraphWidth(document, paragraph)

            customerCell.add(paragraph)
            customerCell.setMarginTop(0f)
            customerCell.setMarginBottom(0f)
            customerCell.setPaddingBottom(0f)

            val infoCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            // The lines are joined with "\n", skipping an empty mobile, email, address1 or detail.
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
            // This measuring copy is never added to the document. Only the paragraph above, with
            // the real spaces, is shown.
            val p = Paragraph(measuredInfo)
            p.setFontSize(pageHeight * 40f / 3508f * fontSize / 10f)
            p.setFont(FontController.getFontPath(context, 11))
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            // The extra 10% gives the text room beyond its measured width. With w1 = 20 and a
            // measured block of 100, maxCustomerWidth = 1.1 * 100 + 20 = 130.
            maxCustomerWidth = 1.1f * getRealParagraphWidth(document, p) + w1
            paragraph.setPadding(0f)
            paragraph.setMultipliedLeading(1f)

            infoCell.add(paragraph)
            infoCell.setMarginTop(0f)
            infoCell.setMarginBottom(0f)
            infoCell.setPaddingBottom(0f)

            // The columns are w1 and the remainder, 20 and 110 in the example above, so the
            // right-aligned label sits against the left-aligned text.
            val table = Table(floatArrayOf(w1, maxCustomerWidth - w1)).setMarginTop(0f)
            table.addCell(customerCell.setTextAlignment(TextAlignment.RIGHT))
            table.addCell(infoCell.setTextAlignment(TextAlignment.LEFT))

            return table
        } else offset = max(offset, offsetPlus)

        Log.d("print", maxCustomerWidth.toString())
        return Table(1)
    }

    // Builds the serial-and-date band of the card receipt: the serial title, the serial number in
    // the template colour, and the date in grey. The three columns together take 80% of the page
    // width, with 5% side margins. It adds a fixed 270 / 3508 of the page height to offset.
    private fun getReceiptHeader1(invoice: Invoices): Table {
        // On A4 (595 pt wide) the columns are 95.2, 190.4 and 190.4 pt, and the side margins are
        // 29.75 pt each.
        val table = Table(floatArrayOf(0.8f * pageWidth / 5, 2 * 0.8f * pageWidth / 5, 2.0f * 0.8f * pageWidth / 5)).useAllAvailableWidth().setMarginTop(0f).setMarginLeft(pageWidth / 20f).setMarginRight(pageWidth / 20f)
        var cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
        var value = invoice.serialTitle
        var paragraph = Paragraph(value)
        // The size is 80 / 3508 of the page height times fontSize / 10, about 19.2 pt on A4 with
        // fontSize 10. The date uses 70, about 16.8 pt.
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
        // Template numbering starts at 1, so newTemplate 3 colours the serial DeviceRgb(255, 95,
        // 0).
        paragraph.setFontColor(colors[SettingsModel(context).newTemplate - 1])

        paragraph.setMargin(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        cell.add(paragraph)
        cell.setMargin(0f)
        cell.setPadding(0f)

        table.addCell(cell.setTextAlignment(TextAlignment.LEFT))

        // The stored timestamp is in seconds, and multiplying by 1000 gives milliseconds for Date.
        val ts = (invoice.madeOnTimeStamp * 1000).toLong()
        val d = Date(ts)

        cell = Cell(1, 1)
            .setBorder(Border.NO_BORDER)
        // "MMM dd, yyyy" prints an abbreviated month name, then the day and the year.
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
        // About 64.8 pt on A4, added whatever the real row height turns out to be.
        offset += 270f * pageHeight / 3508f
        // The top margin scales with fontSize (about 26.4 pt on A4 at fontSize 10). The bottom
        // margin, about 19.2 pt, does not.
        return table.setMarginTop(pageHeight * 110f / 3508f * fontSize / 10f).setMarginBottom(80 * pageHeight / 3508)
    }




    // Builds the receipt items table for DataTypes.Invoice. Its columns hold quantity, title and
    // amount in a 50:190:60 ratio. It is padded to at least four rows and closed by a bottom rule
    // in bColor.
    private fun getReceiptItems(receipt: DataTypes.Invoice): Table {

        val table = Table(
            floatArrayOf(
                50f, 190f, 60f
            )
        )
            .useAllAvailableWidth()

        val headerCellForQty =
            Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                Border.NO_BORDER
            )
        headerCellForQty.setBackgroundColor(getColor())

        val qtyTitle = Paragraph(SettingsModel(context).qtyTitle)
            .setTextAlignment(getTextAlignment(itemsAlign))
        // The quantity heading is fixed at 8 pt, while the other headings use fontSize.
        qtyTitle.setFontSize(8f)
        qtyTitle.setFont(fontBoldUsed)
        qtyTitle.setMarginTop(0f)
        qtyTitle.setMarginBottom(0f)
        qtyTitle.setPadding(0f)
        qtyTitle.setMultipliedLeading(1f)
        headerCellForQty.add(qtyTitle)
        headerCellForQty.setMarginTop(0f)
        headerCellForQty.setMarginBottom(0f)
        headerCellForQty.setPaddingTop(2f)
        headerCellForQty.setPaddingBottom(2f)
        table.addCell(headerCellForQty);


        val headerCellForItemTitle =
            Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                Border.NO_BORDER
            )
        headerCellForItemTitle.setBackgroundColor(getColor())

        val itemTitle = Paragraph(SettingsModel(context).invoiceItemTitle)
            .setTextAlignment(getTextAlignment(itemsAlign))
        itemTitle.setFontSize(fontSize)
        itemTitle.setFont(fontBoldUsed)
        itemTitle.setMarginTop(0f)
        itemTitle.setMarginBottom(0f)
        itemTitle.setPadding(0f)
        itemTitle.setMultipliedLeading(1f)
        headerCellForItemTitle.add(itemTitle)
        headerCellForItemTitle.setMarginTop(0f)
        headerCellForItemTitle.setMarginBottom(0f)
        headerCellForItemTitle.setPaddingTop(2f)
        headerCellForItemTitle.setPaddingBottom(2f)

        table.addCell(headerCellForItemTitle);


        val headerCellForAmountTitle =
            Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                Border.NO_BORDER
            )
        headerCellForAmountTitle.setBackgroundColor(getColor())

        val amountTitle = Paragraph(
            SettingsModel(context)
                .amountTitle
        ).setTextAlignment(getTextAlignment(itemsAlign))
        amountTitle.setFontSize(fontSize)
        amountTitle.setFont(fontBoldUsed)
        amountTitle.setMarginTop(0f)
        amountTitle.setMarginBottom(0f)
        amountTitle.setPadding(0f)
        amountTitle.setMultipliedLeading(1f)
        headerCellForAmountTitle.add(amountTitle)
        headerCellForAmountTitle.setMarginTop(0f)
        headerCellForAmountTitle.setMarginBottom(0f)
        headerCellForAmountTitle.setPaddingTop(2f)
        headerCellForAmountTitle.setPaddingBottom(2f)
        table.addCell(headerCellForAmountTitle)

        // Each item adds one row of three cells: quantity, title and value.
        for (item in receipt.items) {

            val qtyCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            val qty = Paragraph(
                item.qty.toFormatString(
                    context
                )
            )
                .setTextAlignment(getTextAlignment(itemsAlign))
            qty.setFontSize(fontSize)
            qty.setMarginTop(0f)
            qty.setMarginBottom(0f)
            qty.setPadding(0f)
            qty.setMultipliedLeading(1f)
            qty.setFont(fontUsed)
            qtyCell.add(qty)
            qtyCell.setMarginTop(0f)
            qtyCell.setMarginBottom(0f)
            qtyCell.setPaddingBottom(0f)
            table.addCell(qtyCell)

            val titleCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            val title = Paragraph(
                item.title
            )
            title.setTextAlignment(getTextAlignment(itemsAlign))
            title.setFontSize(fontSize)
            title.setMarginTop(0f)
            title.setMarginBottom(0f)
            title.setPadding(0f)
            title.setMultipliedLeading(1f)
            title.setFont(fontUsed)
            titleCell.add(title).setMarginTop(0f)
                .setMarginBottom(0f)
                .setPadding(0f)

            table.addCell(titleCell)

            val valueCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            // item.value is printed as stored, not worked out again from quantity and rate.
            val amount = Paragraph(item.value.toFormatStringWithCurrency(context))
                .setTextAlignment(getTextAlignment(itemsAlign))
            amount.setFontSize(fontSize)
            amount.setMarginTop(0f)
            amount.setMarginBottom(0f)
            amount.setPadding(0f)
            amount.setMultipliedLeading(1f)
            valueCell.add(amount)
            valueCell.setMarginTop(0f)
                .setMarginBottom(0f)
                .setPaddingBottom(0f)
            table.addCell(valueCell)
        }

        // Pad short item lists with empty rows up to four rows
        for (i in 0 until 4 - receipt.items.size) {
            // Each blank row is one cell spanning all three columns, fontSize tall. One item gives
            // three blank rows; four or more items give none.
            val dividerCell1 = Cell(1, 3).setBorder(Border.NO_BORDER)
            dividerCell1.setHeight(fontSize)
            table.addCell(dividerCell1)
        }

        val dividerCell = Cell(1, 3)
            .setBorderLeft(Border.NO_BORDER)
            .setBorderRight(Border.NO_BORDER)
            .setBorderTop(Border.NO_BORDER)
            .setBorderBottom(solidColor)

        // An 8 pt row whose only visible edge is the bottom rule closes the list above the
        // figures.
        dividerCell.setHeight(8f)
        table.addCell(dividerCell);

        table.setMarginTop(1f)
        table.setMarginBottom(1f)

        return table
    }


    // Builds the receipt list table: one header row from head, then the cells of body, all in five
    // equal columns of 18% of the page width with 5% side margins. Cells fill left to right and
    // wrap every five, so each row in body is expected to hold five strings. A shorter row lets
    // the next row's strings continue on the same line.
    private fun getReceiptsTable(
        head: List<String>,
        body: List<List<String>>
    ): Table {

        // The five widths add up to 90% of the page, and the 5% margins set below fill the rest.
        val table =
            Table(
                floatArrayOf(
                    (pageWidth * 0.9f) / 5,
                    (pageWidth * 0.9f) / 5,
                    (pageWidth * 0.9f) / 5,
                    (pageWidth * 0.9f) / 5,
                    (pageWidth * 0.9f) / 5
                )
            )
                .useAllAvailableWidth()
        for (header in head) {

            val headerCell =
                Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                    Border.NO_BORDER
                )
            // The header fill comes from getColor, and the text colour from fontColors at the same
            // template index.
            headerCell.setBackgroundColor(getColor())

            val headerTitle = Paragraph(header)
                .setTextAlignment(TextAlignment.CENTER)
            headerTitle.setFontSize(8f)
            headerTitle.setFont(fontBoldUsed)
            headerTitle.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
            headerTitle.setMarginTop(0f)
            headerTitle.setMarginBottom(0f)
            headerTitle.setPadding(0f)
            headerTitle.setMultipliedLeading(1f)
            headerCell.add(headerTitle)
            headerCell.setMarginTop(0f)
            headerCell.setMarginBottom(0f)
            headerCell.setPaddingTop(2f)
            headerCell.setPaddingBottom(2f)
            table.addCell(headerCell)
        }

        // Body rows are not marked in the table. The cells of all rows go into one stream that the
        // five columns split into lines.
        for (item in body) {

            for (i in item) {

                val contentCell = Cell(1, 1).setBorder(Border.NO_BORDER)


                val content = Paragraph(
                    i
                )
                    .setTextAlignment(TextAlignment.CENTER)
                content.setFontSize(fontSize)
                content.setMarginTop(0f)
                content.setMarginBottom(0f)
                content.setPadding(0f)
                content.setMultipliedLeading(1f)
                content.setFont(fontUsed)
                contentCell.add(content)
                // Each body cell is fixed at 1.5 x fontSize tall, 12 pt when fontSize is 8.
                contentCell.setHeight(fontSize * 1.5f)
                contentCell.setMarginTop(0f)
                contentCell.setMarginBottom(0f)
                contentCell.setPaddingBottom(0f)
                table.addCell(contentCell)
            }
        }

        // The 5% side margins centre the 90% wide table on the page, since the list document has
        // zero margins.
        table.setMarginLeft(pageWidth * 0.05f)
        table.setMarginRight(pageWidth * 0.05f)
        table.setMarginTop(1f)
        table.setMarginBottom(1f)

        return table
    }


    // The Invoices version of the receipt items table: quantity, text and amount columns in a
    // 50:190:60 ratio, template header colours, at least four rows and a closing bottom rule.
    // Discount lines (discountType other than -1) show no quantity and print their name. Normal
    // items show a whole-number quantity and their description.
    private fun getReceiptItems(receipt: Invoices): Table {

        val table = Table(
            floatArrayOf(
                50f, 190f, 60f
            )
        )
            .useAllAvailableWidth()

        val headerCellForQty =
            Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                Border.NO_BORDER
            )
        headerCellForQty.setBackgroundColor(getColor())

        val qtyTitle = Paragraph(SettingsModel(context).qtyTitle)
            .setTextAlignment(getTextAlignment(itemsAlign))
        qtyTitle.setFontSize(8f)
        qtyTitle.setFont(fontBoldUsed)
        // The header text colour follows fontColors at the template index, paired with the
        // getColor fill.
        qtyTitle.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
        qtyTitle.setMarginTop(0f)
        qtyTitle.setMarginBottom(0f)
        qtyTitle.setPadding(0f)
        qtyTitle.setMultipliedLeading(1f)
        headerCellForQty.add(qtyTitle)
        headerCellForQty.setMarginTop(0f)
        headerCellForQty.setMarginBottom(0f)
        headerCellForQty.setPaddingTop(2f)
        headerCellForQty.setPaddingBottom(2f)
        table.addCell(headerCellForQty);


        val headerCellForItemTitle =
            Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                Border.NO_BORDER
            )
        headerCellForItemTitle.setBackgroundColor(getColor())

        val itemTitle = Paragraph(SettingsModel(context).descriptionTitle)
            .setTextAlignment(getTextAlignment(itemsAlign))
        itemTitle.setFontSize(fontSize)
        itemTitle.setFont(fontBoldUsed)
        itemTitle.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
        itemTitle.setMarginTop(0f)
        itemTitle.setMarginBottom(0f)
        itemTitle.setPadding(0f)
        itemTitle.setMultipliedLeading(1f)
        headerCellForItemTitle.add(itemTitle)
        headerCellForItemTitle.setMarginTop(0f)
        headerCellForItemTitle.setMarginBottom(0f)
        headerCellForItemTitle.setPaddingTop(2f)
        headerCellForItemTitle.setPaddingBottom(2f)

        table.addCell(headerCellForItemTitle);


        val headerCellForAmountTitle =
            Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                Border.NO_BORDER
            )
        headerCellForAmountTitle.setBackgroundColor(getColor())

        val amountTitle = Paragraph(
            SettingsModel(context)
                .amountTitle
        ).setTextAlignment(getTextAlignment(itemsAlign))
        amountTitle.setFontSize(fontSize)
        amountTitle.setFont(fontBoldUsed)
        amountTitle.setFontColor(fontColors[SettingsModel(context).newTemplate - 1])
        amountTitle.setMarginTop(0f)
        amountTitle.setMarginBottom(0f)
        amountTitle.setPadding(0f)
        amountTitle.setMultipliedLeading(1f)
        headerCellForAmountTitle.add(amountTitle)
        headerCellForAmountTitle.setMarginTop(0f)
        headerCellForAmountTitle.setMarginBottom(0f)
        headerCellForAmountTitle.setPaddingTop(2f)
        headerCellForAmountTitle.setPaddingBottom(2f)
        table.addCell(headerCellForAmountTitle)

        for (item in receipt.items) {

            val qtyCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            // discountType -1 marks a normal item. decimals = 0 asks toFormatString for no decimal
            // places.
            val qty = Paragraph(
                if (item.discountType != -1)
                    ""
                else
                    item.qty.toFormatString(
                        context,
                        decimals = 0
                    )
            )
                .setTextAlignment(getTextAlignment(itemsAlign))
            qty.setFontSize(fontSize)
            qty.setMarginTop(0f)
            qty.setMarginBottom(0f)
            qty.setPadding(0f)
            qty.setMultipliedLeading(1f)
            qty.setFont(fontUsed)
            qtyCell.add(qty)
            // Every item cell is fixed at 1.5 x fontSize tall, the same for the quantity, text and
            // amount cells.
            qtyCell.setHeight(fontSize * 1.5f)
            qtyCell.setMarginTop(0f)
            qtyCell.setMarginBottom(0f)
            qtyCell.setPaddingBottom(0f)
            table.addCell(qtyCell)

            val itemNameCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            val itemContentCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            itemContentCell.setHeight(fontSize * 1.5f)

            // Arabic text is laid out right-to-left with a font that has Arabic glyphs
            if (isArabic(item.name)) {
                itemContentCell.add(
                    Paragraph(
                        if (item.discountType == -1) item.description else item.name
                    )
                        .setBaseDirection(BaseDirection.RIGHT_TO_LEFT)
                        .setFont(FontController.getFontPath(context, 10))
                        .setFontSize(fontSize)
                        .setFontScript(Character.UnicodeScript.ARABIC)
                        .setTextAlignment(getTextAlignment(itemsAlign))
                        .setMarginTop(
                            0f
                        ).setMarginBottom(
                            0f
                        )
                        .setPadding(
                            0f
                        )
                        .setMultipliedLeading(
                            1f
                        )
                )
            } else {
                val title = Paragraph(
                    if (item.discountType == -1) item.description else item.name
                )
                title.setTextAlignment(getTextAlignment(itemsAlign))
                title.setFontSize(fontSize)
                title.setMarginTop(0f)
                title.setMarginBottom(0f)
                title.setPadding(0f)
                title.setMultipliedLeading(1f)
                title.setFont(fontUsed)
                itemContentCell.add(title)
            }
            table.addCell(
                itemContentCell.setMarginTop(
                    0f
                ).setMarginBottom(
                    0f
                ).setPadding(
                    0f
                )
            )

            val valueCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            valueCell.setHeight(fontSize * 1.5f)

            // The amount is rate * qty, so rate 10 and qty 3 print 30 as currency. Discount types
            // 1 and 3 format the product with toFormatStringWithPercentage instead of as currency.
            val amount = Paragraph(
                when {
                    item.discountType == 1 || item.discountType == 3 -> {
                        (item.rate * item.qty).toFormatStringWithPercentage(
                            context
                        )
                    }
                    else -> {
                        (item.rate * item.qty).toFormatStringWithCurrency(
                            context
                        )
                    }
                }
            )
                .setTextAlignment(getTextAlignment(itemsAlign))
            amount.setFontSize(fontSize)
            amount.setMarginTop(0f)
            amount.setMarginBottom(0f)
            amount.setPadding(0f)
            amount.setMultipliedLeading(1f)
            valueCell.add(amount)
            valueCell.setMarginTop(0f)
                .setMarginBottom(0f)
                .setPaddingBottom(0f)
            table.addCell(valueCell)
        }

        // Pad short item lists with empty rows up to four rows
        for (i in 0 until 4 - receipt.items.size) {
            val dividerCell1 = Cell(1, 3).setBorder(Border.NO_BORDER)
            dividerCell1.setHeight(fontSize)
            table.addCell(dividerCell1)
        }

        val dividerCell = Cell(1, 3)
            .setBorderLeft(Border.NO_BORDER)
            .setBorderRight(Border.NO_BORDER)
            .setBorderTop(Border.NO_BORDER)
            .setBorderBottom(solidColor)

        dividerCell.setHeight(8f)
        table.addCell(dividerCell);

        table.setMarginTop(1f)
        table.setMarginBottom(1f)

        return table
    }




    // Builds the item rows of the card receipt: text, "Qty: n" and amount in columns of 40%, 20%
    // and 20% of the page width, with no header row. Each item adds 130 / 3508 of the page height,
    // scaled by fontSize / 10, to offset. Fewer than four items leave extra margin below the table
    // instead of blank rows.
    private fun getReceiptItems1(receipt: Invoices): Table {
        val columnWidth = FloatArray(3)
        // On A4 the columns are 238, 119 and 119 pt, which is 80% of 595.
        columnWidth[0] = pageWidth * 0.8f / 2
        columnWidth[1] = pageWidth * 0.8f / 4
        columnWidth[2] = pageWidth * 0.8f / 4
        val tableModel = Table(columnWidth).useAllAvailableWidth()
        for (fbitem in receipt.items) {
            // About 31.2 pt per item on A4 with fontSize 10.
            offset += pageHeight * 130f / 3508f * fontSize / 10f
            val itemCell1 = Cell(1, 1).setBorder(Border.NO_BORDER)

            val paragraphItemCell1 =
                    Paragraph(if (fbitem.discountType == -1) fbitem.description else fbitem.name)
            paragraphItemCell1.setTextAlignment(TextAlignment.LEFT)
            paragraphItemCell1.setFontSize(pageHeight*50f/3508f * fontSize/10f)
            paragraphItemCell1.setMarginTop(0f)
            // Each row has a bottom margin of 80 / 3508 of the page height, about 19.2 pt on A4,
            // which spaces the items apart.
            paragraphItemCell1.setMarginBottom(pageHeight * 80f / 3508f)
            paragraphItemCell1.setPadding(0f)
            paragraphItemCell1.setMultipliedLeading(1f)
            val itemfont1 = FontController.getFontPath(context, 14)
            paragraphItemCell1.setFont(itemfont1)
            itemCell1.add(paragraphItemCell1)
            tableModel.addCell(itemCell1.setMarginTop(0f).setMarginBottom(0f).setPadding(0f))

            val itemCell2 = Cell(1, 1).setBorder(Border.NO_BORDER)

            // Discount lines leave the quantity column blank. Normal items print "Qty: " and a
            // whole number.
            val paragraphItemCell2 =
                    Paragraph(if (fbitem.discountType == -1) "Qty: " + fbitem.qty.toFormatString(context, decimals = 0) else "")
                        .setTextAlignment(TextAlignment.CENTER)
            paragraphItemCell2.setFontSize(pageHeight*50f/3508f * fontSize/10f)
            paragraphItemCell2.setMarginTop(0f)
            paragraphItemCell2.setMarginBottom(pageHeight * 80f / 3508f)
            paragraphItemCell2.setPadding(0f)
            paragraphItemCell2.setMultipliedLeading(1f)
            val itemfont2 = FontController.getFontPath(context, 14)
            paragraphItemCell2.setFont(itemfont2)
            itemCell2.add(paragraphItemCell2)
            itemCell2.setMarginTop(0f).setMarginBottom(0f).setPaddingBottom(0f)
            tableModel.addCell(
                    itemCell2.setHorizontalAlignment(HorizontalAlignment.CENTER)
            )

            val itemCell4 = Cell(1, 1).setBorder(Border.NO_BORDER)
            // The same amount rule as getReceiptItems: qty * rate, formatted as a percentage for
            // discount types 1 and 3 and as currency otherwise.
            val paragraphItemCell4 = Paragraph(
                    if (fbitem.discountType == 1
                            || fbitem.discountType == 3
                    ) {
                        toFormatStringWithPercentage(fbitem.qty * fbitem.rate, context)
                    } else {
                        toFormatStringWithCurrency(fbitem.rate * fbitem.qty, context)
                    }
            )
                    .setTextAlignment(TextAlignment.RIGHT)
            paragraphItemCell4.setFontSize(pageHeight*50f/3508f * fontSize/10f)
            paragraphItemCell4.setMarginTop(0f)
            paragraphItemCell4.setMarginBottom(80f * pageHeight / 3508f)
            paragraphItemCell4.setPadding(0f)
            paragraphItemCell4.setMultipliedLeading(1f)
            itemCell4.add(paragraphItemCell4)
            itemCell4.setMarginTop(0f)
            itemCell4.setMarginBottom(0f)
            itemCell4.setPaddingBottom(0f)
            tableModel.addCell(
                    itemCell4.setHorizontalAlignment(HorizontalAlignment.RIGHT)
            )
        }
        if(receipt.items.size < 4){
            // The missing rows become margin. With 2 items that is (4 - 2) * 100 * 842 / 3508 ≈ 48
            // pt on A4.
            tableModel.setMarginBottom(((4-receipt.items.size)*100*pageHeight/3508))
        }

        return tableModel
    }

    // Measures how wide a paragraph is when it is not wrapped, by laying it out in a throwaway
    // 1000 x 100 area. The renderer is parented to the document's renderer so it inherits the
    // document's properties. The result is the maximum of the paragraph's min/max width. The
    // paragraph itself is not added to the document.
    fun getRealParagraphWidth(doc: Document, paragraph: Paragraph): Float {
        // Create layout context with required sizes
        val renderer: IRenderer = paragraph.createRendererSubTree()
        // Without a parent the renderer would miss the properties the document passes down, and
        // the measured width could differ from the drawn one.
        renderer.setParent(doc.renderer)
        // The 1000 pt wide area is wider than any page used here, so layout does not wrap the text
        // before it is measured.
        val layoutContext =
                LayoutContext(LayoutArea(1, Rectangle(1000f, 100f)))
        renderer.layout(layoutContext)

        // Paragraph.createRendererSubTree returns a ParagraphRenderer, so this cast holds for any
        // Paragraph.
        val paragraphRenderer = renderer as ParagraphRenderer

        // Get the minimum/maximum width of the paragraph
        return paragraphRenderer.minMaxWidth.maxWidth
    }

    // Builds the two-column receipt used for odd templates above 21. The first row holds the
    // company and the receipt header, the second the customer block. Then come items, figures,
    // payment method, signature, links and footer, an optional photo page and an optional final
    // page. The page size comes from the paper type setting. Any exception returns null instead of
    // a file.
    private fun createReceiptPDF5(invoice: Invoices): File? {
        try {
            val pdfFile = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")
            if (pdfFile.exists()) {
                pdfFile.delete()
            }
            // Paper type 0 is A6, 1 is A4, and any other value gives a custom 297 x 503 pt page.
            val pageSize = when (SettingsModel(context).getPaperType()) {
                0 -> PageSize.A6
                1 -> PageSize.A4
                else -> PageSize(297f, 503f)
            }
            // The page size is stored on the instance before any helper runs, because the
            // signature, footer and photo helpers size themselves from it.
            pageWidth = pageSize.width
            pageHeight = pageSize.height
            val writer = PdfWriter(FileOutputStream(pdfFile))
            val pdf = PdfDocument(writer)
            val document = Document(pdf, pageSize)
            // Margins are 10 pt at the top, 5 at the bottom and 15 at each side. The 5 pt bottom
            // margin is part of bBox.top in the fit tests below.
            document.topMargin = 10f
            document.bottomMargin = 5f
            document.leftMargin = 15f
            document.rightMargin = 15f

            //Header Table
            val headerColumns = FloatArray(2)
            headerColumns[0] = pageWidth * 0.9f / 2
            headerColumns[1] = pageWidth * 0.9f / 2

            // Two equal columns of 45% of the page width, stretched to the full width between the
            // margins.
            val tableModel = Table(headerColumns)
            tableModel.useAllAvailableWidth()

            //Header Table Cells
            val table1 = getReceiptHeader5(invoice)
            // The 2 x 2 grid fills row by row: company, then header, then customer and an empty
            // cell.
            val sellerCell =
                Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                    .setTextAlignment(TextAlignment.LEFT)
            val tableseller = getReceiptCustomerHeader5(invoice)
            val companyCell =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                            .setTextAlignment(TextAlignment.LEFT)
            val comPanyTable = getReceiptCompanyDataTable5(invoice)
            comPanyTable.setMarginBottom(0f)
            table1.setMarginTop(0f)
            table1.setMarginBottom(0f)
            companyCell.add(comPanyTable)
            tableModel.addCell(companyCell)

            val headerCell2 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                            .setTextAlignment(TextAlignment.RIGHT)
            headerCell2.add(table1)
            tableModel.addCell(headerCell2)

            sellerCell.add(tableseller)
            tableModel.addCell(sellerCell)
            tableModel.addCell(  Cell(1, 1)
                .setBorder(Border.NO_BORDER)
                .setVerticalAlignment(VerticalAlignment.TOP)
                .setTextAlignment(TextAlignment.LEFT))


            tableModel.setMarginTop(0f)
            document.add(tableModel)

            //heading Items
            val itemTable = Table(1)
            itemTable.useAllAvailableWidth()

            val headingCellItem1 = Cell(1, 1)
                    .setBorder(Border.NO_BORDER)
                    .setVerticalAlignment(VerticalAlignment.TOP)
                    .setTextAlignment(TextAlignment.CENTER)
            headingCellItem1.add(getReceiptItems(invoice))
            itemTable.addCell(headingCellItem1)
            document.add(getReceiptItems(invoice))

            document.add(getReceiptFigures(invoice))

            //Comments
            document.add(getReceiptComments(invoice))
            // The signature is narrowed by 5% of the page width on each side, the same inset as
            // the card layout.
            val signTableModel = getSignature1(invoice)
                .setMarginLeft(pageWidth/20f)
                .setMarginRight(pageWidth/20f)
            // A renderer tree built only to measure the signature. The table itself is added to
            // the document afterwards.
            val testTableRenderer =
                signTableModel.createRendererSubTree().setParent(document.renderer)
            val layoutContextTestTable = LayoutContext(
                LayoutArea(
                    0, Rectangle(
                        pageWidth, pageHeight
                    )
                )
            )
            val testTableLayout = testTableRenderer.layout(layoutContextTestTable)
            val testTableWidth = testTableLayout.occupiedArea.bBox.height
            // bBox.top of the current area is its top edge measured up from the page bottom. It
            // stands for the height still free on this page plus the bottom margin.
            val documentRemainingHeight = document.renderer.currentArea.bBox.top
            // The signature moves to a new page when its height exceeds the free height less 5% of
            // the page. On A4 with bBox.top at 150 and a 120 pt signature, 120 > 150 - 42.1, so a
            // new page starts.
            if ((testTableWidth) > documentRemainingHeight - (pageHeight * 0.05f)) {
                val pageSizeNew = PageSize(pageWidth, pageHeight)
                document.add(AreaBreak(pageSizeNew))
            }
            document.add(signTableModel)

            //footerTable
            val footerTable = Table(1)
            footerTable.useAllAvailableWidth()

            val footerCell = Cell(1, 1)
                .setMargin(0f)
                .setPadding(0f)
                .setBorder(Border.NO_BORDER)
            // The first footer row holds the social link icons, and the second the web link, email
            // and notes.
            footerCell.add(
                getReceiptSnsLinks1(invoice)
                    .useAllAvailableWidth()
            )
            footerTable.addCell(footerCell)

            val footerCell2 = Cell(1, 1)
                .setMargin(0f)
                .setPadding(0f)
                .setBorder(Border.NO_BORDER)
            footerCell2.add(
                getReceiptFooter1(invoice)
                    .useAllAvailableWidth()
            )
            footerTable.addCell(footerCell2)

            // Read after the signature is placed, so it reflects the space left on the page where
            // the footer would go.
            val documentRemainingHeight2 = document.renderer.currentArea.bBox.top
            val testTableRenderer2 =
                footerTable.createRendererSubTree().setParent(document.renderer)
            // The trial layout uses a whole empty page, so the measured height is the footer's
            // natural height without page breaks.
            val layoutContextTestTable2 = LayoutContext(LayoutArea(0, pageSize))
            val testTableLayout2 = testTableRenderer2.layout(layoutContextTestTable2)
            val testTableWidth2 = testTableLayout2.occupiedArea.bBox.height

            // When the footer plus 20 pt fits, it goes into a bottom-aligned table as tall as the
            // remaining space minus 20, which pushes the links and footer to the foot of the page.
            // With 300 pt left and an 80 pt footer, 100 < 300 and the wrapper is 280 pt tall.
            // Otherwise the footer starts a new page.
            if(testTableWidth2+20 < documentRemainingHeight2) {
                val documentRemainingHeightFinal = documentRemainingHeight2 - 20
                val newTableModel = Table(1)
                newTableModel.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    .setBorder(Border.NO_BORDER).useAllAvailableWidth()
                val newTableCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                newTableCell.setHeight(documentRemainingHeightFinal)
                newTableModel.setHeight(documentRemainingHeightFinal)
                newTableCell.setVerticalAlignment(VerticalAlignment.BOTTOM)
                newTableCell.add(footerTable)
                newTableModel.addCell(newTableCell)
                document.add(newTableModel)
            } else {
                // The footer begins the new page at its top, without bottom placement.
                document.add(AreaBreak(pageSize))
                document.add(footerTable)
            }


            // Photos go on a page of their own after the footer, two per row.
            if (invoice.photosAttachedencoded.size > 0) {
                document.add(AreaBreak(pageSize))
                document.add(getPhotos(invoice).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
            }


            // The final page holds the invoice's lastPage text, inset by 10% of the page width on
            // each side.
            if(invoice.showLastPage) {
                document.add(AreaBreak(pageSize))
                document.add(getReceiptFinalPage1(invoice).useAllAvailableWidth().setMarginRight(pageWidth/10f).setMarginLeft(pageWidth/10f).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
            }

            document.close()

            return pdfFile
        } catch (ex: Exception) {
            // Any failure during building returns null, so the caller receives no file and no
            // reason.
            return null
        }
    }

    // Builds the centred single-column receipt used for even templates above 21. The company block
    // sits above the receipt header, followed by items, figures, payment method, signature, links
    // and footer, placed as in createReceiptPDF5.
    private fun createReceiptPDF(invoice: Invoices): File? {
        try {
            val pdfFile = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")
            if (pdfFile.exists()) {
                pdfFile.delete()
            }
            val pageSize = when (SettingsModel(context).getPaperType()) {
                0 -> PageSize.A6
                1 -> PageSize.A4
                else -> PageSize(297f, 503f)
            }
            pageWidth = pageSize.width
            pageHeight = pageSize.height
            val writer = PdfWriter(FileOutputStream(pdfFile))
            val pdf = PdfDocument(writer)
            val document = Document(pdf, pageSize)
            document.topMargin = 10f
            document.bottomMargin = 5f
            document.leftMargin = 15f
            document.rightMargin = 15f

            //Header Table
            val headerColumns = FloatArray(1)
            // One column of 300 that fills the page width once useAllAvailableWidth is applied.
            headerColumns[0] = 300f

            val tableModel = Table(headerColumns)
            tableModel.useAllAvailableWidth()

            //Header Table Cells
            val headerCell1 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                            .setTextAlignment(TextAlignment.CENTER)
            val table1 = getReceiptHeader(invoice)
            val table2 = getReceiptCompanyDataTable(invoice)
            // Row padding keeps both header tables the same length, even though here they are
            // stacked rather than placed side by side.
            val maxOfTables = Math.max(table2.numberOfRows, table1.numberOfRows)
            while (table2.numberOfRows < maxOfTables) {
                table2.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            }
            while (table1.numberOfRows < maxOfTables) {
                table1.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            }
            table2.setMarginBottom(0f)
            table1.setMarginTop(0f)
            table1.setMarginBottom(0f)
            // The company block goes first and the receipt header directly under it, in the same
            // centred cell.
            headerCell1.add(table2)
            headerCell1.add(table1)

            tableModel.addCell(headerCell1)
            tableModel.setMarginTop(0f)
            document.add(tableModel)

            //heading Items
            val itemTable = Table(headerColumns)
            itemTable.useAllAvailableWidth()

            val headingCellItem1 = Cell(1, 1)
                    .setBorder(Border.NO_BORDER)
                    .setVerticalAlignment(VerticalAlignment.TOP)
                    .setTextAlignment(TextAlignment.CENTER)
            val itemTableHeading = getReceiptItems(invoice)
            headingCellItem1.add(itemTableHeading)
            itemTable.addCell(headingCellItem1)
            document.add(getReceiptItems(invoice))

            document.add(getReceiptFigures(invoice))
            document.add(getReceiptComments(invoice))


            val signTableModel = getSignature1(invoice)
                .setMarginLeft(pageWidth/20f)
                .setMarginRight(pageWidth/20f)
            val testTableRenderer =
                signTableModel.createRendererSubTree().setParent(document.renderer)
            val layoutContextTestTable = LayoutContext(
                LayoutArea(
                    0, Rectangle(
                        pageWidth, pageHeight
                    )
                )
            )
            val testTableLayout = testTableRenderer.layout(layoutContextTestTable)
            val testTableWidth = testTableLayout.occupiedArea.bBox.height
            val documentRemainingHeight = document.renderer.currentArea.bBox.top
            // The same page-break test for the signature as in createReceiptPDF5: the signature
            // moves on when it is taller than the free height less 5% of the page.
            if ((testTableWidth) > documentRemainingHeight - (pageHeight * 0.05f)) {
                val pageSizeNew = PageSize(pageWidth, pageHeight)
                document.add(AreaBreak(pageSizeNew))
            }
            document.add(signTableModel)


            //footerTable
            val footerTable = Table(1)
            footerTable.useAllAvailableWidth()

            val footerCell = Cell(1, 1)
                .setMargin(0f)
                .setPadding(0f)
                .setBorder(Border.NO_BORDER)
            footerCell.add(
                getReceiptSnsLinks1(invoice)
                    .useAllAvailableWidth()
            )
            footerTable.addCell(footerCell)

            val footerCell2 = Cell(1, 1)
                .setMargin(0f)
                .setPadding(0f)
                .setBorder(Border.NO_BORDER)
            footerCell2.add(
                getReceiptFooter1(invoice)
                    .useAllAvailableWidth()
            )
            footerTable.addCell(footerCell2)

            val documentRemainingHeight2 = document.renderer.currentArea.bBox.top
            val testTableRenderer2 =
                footerTable.createRendererSubTree().setParent(document.renderer)
            val layoutContextTestTable2 = LayoutContext(LayoutArea(0, pageSize))
            val testTableLayout2 = testTableRenderer2.layout(layoutContextTestTable2)
            val testTableWidth2 = testTableLayout2.occupiedArea.bBox.height

            // The same bottom placement of the footer as in createReceiptPDF5, with a 20 pt
            // allowance.
            if(testTableWidth2+20 < documentRemainingHeight2) {
                val documentRemainingHeightFinal = documentRemainingHeight2 - 20
                val newTableModel = Table(1)
                newTableModel.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    .setBorder(Border.NO_BORDER).useAllAvailableWidth()
                val newTableCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                newTableCell.setHeight(documentRemainingHeightFinal)
                newTableModel.setHeight(documentRemainingHeightFinal)
                newTableCell.setVerticalAlignment(VerticalAlignment.BOTTOM)
                newTableCell.add(footerTable)
                newTableModel.addCell(newTableCell)
                document.add(newTableModel)
            } else {
                document.add(AreaBreak(pageSize))
                document.add(footerTable)
            }

            if (invoice.photosAttachedencoded.size > 0) {
                document.add(AreaBreak(pageSize))
                document.add(getPhotos(invoice).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
            }


            if(invoice.showLastPage) {
                document.add(AreaBreak(pageSize))
                document.add(getReceiptFinalPage1(invoice).useAllAvailableWidth().setMarginRight(pageWidth/10f).setMarginLeft(pageWidth/10f).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
            }

            document.close()

            return pdfFile
        } catch (ex: Exception) {
            return null
        }
    }

    // A spacer cell 5% of the page width wide. The card layout puts one on each side of every
    // white content cell, so the content spans the middle 90%.
    private fun createMarginCell(): Cell {
        return Cell(1, 1)
            .setBorder(Border.NO_BORDER)
            .setWidth(pageWidth * 0.05f)
            .setMargin(0f)
            .setPadding(0f)
    }









    // Writes a list of receipts as one table to receipts_list.pdf in the files directory,
    // replacing the previous list each time. Pages use the paper size setting, zero margins, and a
    // light grey background that PageBackgroundsEvent draws at the start of each page.
    @Throws(FileNotFoundException::class)
    fun createReceiptList(head: List<String>, items: List<List<String>>): File {
        // Resets the running offset left by an earlier receipt on this instance.
        offset = 0f

        // The file name is fixed, so each call overwrites the last list.
        val file = File(context.filesDir, "receipts_list.pdf")
        if (file.exists()) {
            file.delete()
        }

        Log.d("print",SettingsModel(context).paperType.toString())

        // Paper type 0 is A6, 1 is A4, and any other value gives the custom 297 x 503 pt page.
        val pageSize = when (SettingsModel(context).paperType) {
            0 -> PageSize.A6
            1 -> PageSize.A4
            else -> PageSize(297f, 503f)
        }
        // Set before getReceiptsTable runs, since its column widths and margins come from
        // pageWidth.
        pageHeight = pageSize.height
        pageWidth = pageSize.width

        // Initialize PDF document
        val pdfDoc = PdfDocument(PdfWriter(FileOutputStream(file)))

        // Registered for START_PAGE, so each page is painted grey before any table content is
        // drawn on it.
        val evenClass = PageBackgroundsEvent()

        pdfDoc.addEventHandler(PdfDocumentEvent.START_PAGE, evenClass)


        // Stored in the document field, as createReceiptPDF1 does.
        document = Document(pdfDoc, pageSize)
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






    // Main receipt entry point. It dispatches on the newTemplate setting and builds the card
    // layout itself for templates 1 to 5. Templates 6 to 10, 11 to 16 and 17 to 21 go to their own
    // builders. Above 21, even numbers use createReceiptPDF and odd numbers use createReceiptPDF5,
    // so 22 and 23 go to each respectively. It returns null when building fails.
    fun createReceiptPDF1(invoice: Invoices) : File? {
        // Newer templates are rendered by their dedicated builders
        if (SettingsModel(this.context).newTemplate in 6..10) {
            // Each range check reads the setting again, so the template is taken as it is at the
            // moment of the call.
            return createReceiptPdf2(invoice)
        }
        if (SettingsModel(this.context).newTemplate in 11..16) {
            return createReceiptPdf3(invoice)
        }
        if (SettingsModel(this.context).newTemplate in 17..21) {
            return createReceiptPdf4(invoice)
        }
        // Above 21 the template's parity chooses between the centred and the two-column receipt
        // layouts.
        if (SettingsModel(this.context).newTemplate > 21 && SettingsModel(this.context).newTemplate % 2 == 0) {
            return createReceiptPDF(invoice)
        }
        if (SettingsModel(this.context).newTemplate > 21 && SettingsModel(this.context).newTemplate % 2 == 1) {
            return createReceiptPDF5(invoice)
        }

        // Reset here because the card helpers add to offset as they build.
        offset = 0f

        // The file is named after the serial with "/" removed, and an existing file with that name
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

            // The background handler paints each page grey as it begins, before any content is
            // drawn on it.
            pdfDoc.addEventHandler(PdfDocumentEvent.START_PAGE, PageBackgroundsEvent())

            // Must be assigned before getCustomerHeader1 runs, because that helper measures text
            // against this document.
            document = Document(pdfDoc, pageSize)

            document.setTopMargin(0f)
            document.setBottomMargin(0f)
            document.setLeftMargin(0f)
            document.setRightMargin(0f)

            // setBackgroundColor returns the same Document, so the field keeps pointing at the
            // document that is being written.
            document = document.setBackgroundColor(backColor)

            // Built before the customer header, because it restarts offset and sets logoVisible,
            // which are both read afterwards.
            val toTable = getReceiptCompanyDataTable1(invoice)

            // This call also sets maxCustomerWidth, which the header table below needs for its
            // column widths.
            val customer = getCustomerHeader1(invoice)

            val w = pageWidth * 0.9f

            // The left column takes 90% of the page width minus the customer block. On A4, 0.9 *
            // 595 = 535.5, so a 130 pt block leaves 405.5 pt for the company column.
            val table = Table(floatArrayOf(w - maxCustomerWidth, maxCustomerWidth)).useAllAvailableWidth()

            val column1 = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP).setTextAlignment(TextAlignment.LEFT)
            val column2 = Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP).setTextAlignment(TextAlignment.RIGHT)

            // Both columns are padded with one-column empty rows to the same row count.
            val rows = maxOf(toTable.numberOfRows, customer.numberOfRows)

            while (toTable.numberOfRows < rows) {
                toTable.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            }

            while (customer.numberOfRows < rows) {
                customer.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            }

            // A fixed 50 pt is added to the running estimate for the header row.
            offset += 50f

            toTable.setMarginBottom(0f)
            customer.setMarginTop(0f)
            customer.setMarginBottom(0f)

            // The margins depend on whether a logo was added: pageHeight / 40 (about 21 pt on A4)
            // with a logo, and pageHeight / 20 (about 42 pt) without. The outer side gets 10% of
            // the page width.
            column1.add(toTable.setMarginTop(if (logoVisible) {pageHeight / 40} else {pageHeight / 20}).setMarginLeft(pageWidth / 10))
            // With a logo, the customer block drops by 120 / 3508 of the page height plus
            // pageHeight / 20, which is about 28.8 + 42.1 ≈ 70.9 pt on A4.
            column2.add(customer.setMarginTop(if (logoVisible) {120f * pageHeight / 3508f + pageHeight / 20} else {pageHeight / 20}).setMarginRight(pageWidth / 10))
            table.addCell(column1)
            table.addCell(column2.setHorizontalAlignment(HorizontalAlignment.RIGHT))

            table.setMarginTop(0f)

            document.add(table)

            // Three columns of 5%, 90% and 5% of the page width. Every row below adds a margin
            // cell, a white content cell and another margin cell, so each row fills exactly three
            // columns.
            val invoiceDetails = Table(floatArrayOf(pageWidth * 0.05f, pageWidth * 0.9f, pageWidth * 0.05f)).useAllAvailableWidth().setMargin(0f)

            // Only templates 1 to 5 add the card body. For a template of 0 or less, the document
            // holds just the header.
            if (SettingsModel(this.context).newTemplate-1 < 5 && SettingsModel(this.context).newTemplate > 0) {
                // draw top line

                val lineColor: DeviceRgb = colors[SettingsModel(this.context).newTemplate-1]
                // The line is 37 / 3508 of the page height thick, about 8.9 pt on A4, and the cell
                // is given the same height.
                val lineCell = Cell(1,1).setBorder(Border.NO_BORDER).setWidth(pageWidth * 0.9f).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER).setHeight(37 * pageHeight / 3508)

                val line = SolidLine(37f * pageHeight / 3508f)
                line.color = lineColor

                lineCell.add(LineSeparator(line as ILineDrawer).setBorder(Border.NO_BORDER).setMargin(0f).setPadding(0f))

                invoiceDetails.addCell(createMarginCell())
                // The white background makes this content area stand out against the grey page.
                invoiceDetails.addCell(lineCell.setVerticalAlignment(VerticalAlignment.TOP).setMargin(0f).setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(createMarginCell())


                val c1 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                        .setTextAlignment(TextAlignment.CENTER)

                invoiceDetails.addCell(createMarginCell())
                // The serial-and-date band is the first white row of the card.
                c1.add(getReceiptHeader1(invoice))
                invoiceDetails.addCell(c1.setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(createMarginCell())

                invoiceDetails.addCell(createMarginCell())
                val c2 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                        .setTextAlignment(TextAlignment.CENTER)
                // The items sit inside the white cell with 5% side insets of their own.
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

                // The signature is the last white row. An empty signature table still keeps its
                // bottom margin.
                c4.add(getSignature1(invoice).setMarginLeft(pageWidth/20).setMarginRight(pageWidth/20).setBackgroundColor(DeviceRgb(255, 255, 255)))
                invoiceDetails.addCell(c4.setBackgroundColor(DeviceRgb(255, 255, 255)))

                invoiceDetails.addCell(createMarginCell())

                document.add(invoiceDetails)

                // The links and footer follow the card directly, without the bottom placement used
                // by the other receipt layouts.
                document.add(getReceiptSnsLinks1(invoice).useAllAvailableWidth())
                document.add(getReceiptFooter1(invoice).useAllAvailableWidth())

                // Photos start a page of their own, with margins of pageHeight / 20 above and
                // below.
                if (invoice.photosAttachedencoded.size > 0) {
                    document.add(AreaBreak(pageSize))
                    document.add(getPhotos(invoice).setMarginTop(pageHeight/20).setMarginBottom(pageHeight/20))
                }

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
            // A class missing at run time also returns null instead of propagating.
            null
        }
    }

    // Builds the receipt for the older DataTypes.Invoice. The company block sits above the
    // date-and-details header, followed by items, figures and comments. Then come promo links,
    // social links and the footer, which are pushed to the foot of the page when they fit.
    fun createReceiptPDF(invoice: DataTypes.Invoice): File {
        val file = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")
        if (file.exists()) {
            file.delete()
        }

        // Paper type 0 is A6, 1 is A4, and any other value gives the custom 297 x 503 pt page.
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

        // A single column of 300 that fills the page width and centres the stacked header.
        val table = Table(floatArrayOf(300f)).useAllAvailableWidth()
        val c =
            Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                .setTextAlignment(TextAlignment.CENTER)

        // getReceiptHeader for DataTypes.Invoice also adds the "To:" customer line, so it can be
        // the longer of the two tables.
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
        // The items table goes straight into the document, followed by the stored figures and the
        // comments.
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

        // Adds up the heights the footer parts were given with setHeight: the footer plus 20, then
        // the promo links when commentsTitle holds link ids, and the social links when tax2Title
        // does.
        totalHeight = table4.height.value + 20

        // In DataTypes.Invoice, commentsTitle carries the "*"-separated ids of the promo links, so
        // its length decides whether they are shown.
        if (invoice.commentsTitle.length > 0) {
            totalHeight += table2.height.value
        }

        // tax2Title carries the "*"-separated ids of the social links in the same way.
        if (invoice.tax2Title.length > 0) {
            totalHeight += table3.height.value
        }

        // When the sum fits, a table as tall as the remaining area holds the parts aligned to its
        // bottom, so they sit at the foot of the page. Otherwise they follow the comments
        // directly.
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

            // Without room at the foot, the parts are added in the same order: promo links, social
            // links, footer.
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



//region Variables

//endregion

    private fun getReceiptFigures(invoice: Invoices): Table {

        // Figures for the receipt layouts: title, a blank middle column and the value, in a
        // 60:180:60 ratio, one row per visible figure.
        val columnWidths = floatArrayOf(60f, 180f, 60f)
        val table = Table(columnWidths).useAllAvailableWidth()

        // The subtotal sums rate * qty over normal items only. Rates 5 and 3 with quantities 2 and
        // 1 give 13, whatever discount lines follow.
        val invoiceFigures: ArrayList<DataTypes.InvoiceFigures> = ArrayList<DataTypes.InvoiceFigures>()
        // The model keeps no subtotal: it is the sum of the item lines, discount lines left out.
        // invoice.amount is the total.
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.subtotalTitle, invoice.items.filter { it.discountType == -1 }.sumOf { it.rate * it.qty }, DataTypes.FiguresType.Subtotal.type, invoice.subtotalShow && (invoice.subtotalTitle.length > 0 || invoice.amount != 0.0)))
        // Most figures show when their show flag is set and either the title is non-empty or the
        // value is non-zero. A discount of 0 with an empty title stays hidden even when
        // discountShow is set.
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.discountTitle, invoice.discount, DataTypes.FiguresType.Discount.type, invoice.discountShow && (invoice.discountTitle.length > 0 || invoice.discount != 0.0)))
        // The tax rows ignore the show flags. The first shows for any taxType other than 0, and
        // the second only for taxType 2. Both use the Tax1 type, so neither is bold.
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle, invoice.tax, DataTypes.FiguresType.Tax1.type, (invoice.taxType != 0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle2, invoice.tax2, DataTypes.FiguresType.Tax1.type, (invoice.taxType == 2)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.totalTitle, invoice.amount, DataTypes.FiguresType.Total.type, invoice.totalShow && (invoice.totalTitle.length > 0 || invoice.amount != 0.0)))
        // The change row shows unpaid and the balance-due row shows balanceDueValue. Each is gated
        // like the others, by its flag plus a non-empty title or a non-zero value.
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.changeTitle, invoice.unpaid, DataTypes.FiguresType.BalanceDue.type, invoice.unPaidShow && (invoice.changeTitle.length > 0 || invoice.unpaid != 0.0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.paidTitle, invoice.paid, DataTypes.FiguresType.PaidAmount.type, invoice.paidShow && (invoice.paidTitle.length > 0 || invoice.paid != 0.0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.balanceDueTitle, invoice.balanceDueValue, DataTypes.FiguresType.UnPaidBalanceDue.type, invoice.balanceDueShow && (invoice.balanceDueTitle.length > 0 || invoice.balanceDueValue != 0.0)))

        // Figures keep the order of the list: subtotal, discount, the two taxes, total, change,
        // paid and balance due.
        for (item in invoiceFigures) {
            if (item.visible) {
                var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                var text = Paragraph(item.title)
                text.setFont(fontUsed)
                text.setMarginTop(0f)
                text.setMarginBottom(0f)
                text.setPadding(0f)
                // Only the Total row is bold. All rows use fontSize * 11 / 9, which is 11 pt when
                // fontSize is 9.
                if (item.type == DataTypes.FiguresType.Total.type) {
                    text.setBold().setFontSize(fontSize * 11 / 9)
                } else {
                    text.setFontSize(fontSize * 11 / 9)

                }
                text.setMultipliedLeading(1f)
                cell.add(text)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)
                table.addCell(cell)
                // The empty middle cell is what pushes the value into the third column.
                table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
                var valueCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                // Values are centred in their column rather than right aligned.
                var valueText = Paragraph(item.value.toFormatStringWithCurrency(context)).setTextAlignment(TextAlignment.CENTER)
                valueText.setMarginTop(0f)
                valueText.setMarginBottom(0f)
                valueText.setPadding(0f)
                if (item.type == DataTypes.FiguresType.Total.type) {
                    valueText.setBold().setFontSize(fontSize * 11 / 9)
                } else {
                    valueText.setFontSize(fontSize * 11 / 9)

                }
                valueText.setMultipliedLeading(1f)
                valueCell.add(valueText)
                valueCell.setMarginTop(0f)
                valueCell.setMarginBottom(0f)
                valueCell.setPaddingBottom(0f)
                table.addCell(valueCell)
            }
        }

        return table
    }

    private fun getReceiptFigures1(invoice: Invoices): Table {

        // The columns are a blank 30%, the title at 25% and the value at 25% of the page width,
        // and together with the 5% side margins they total 90%.
        val columnWidths = floatArrayOf(0.3f * pageWidth, pageWidth * 0.25f, pageWidth * 0.25f)
        val table = Table(columnWidths).useAllAvailableWidth().setMarginLeft(pageWidth * 0.05f).setMarginRight(pageWidth * 0.05f)
        // Space above each row, scaled to the page height
        val rowMargin = pageHeight * 50f / 3508f * fontSize / 10f + 5f

        // The same eight figures and visibility rules as getReceiptFigures, including the subtotal
        // over normal items only.
        val invoiceFigures: ArrayList<DataTypes.InvoiceFigures> = ArrayList<DataTypes.InvoiceFigures>()
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.subtotalTitle, invoice.items.filter { it.discountType == -1 }.sumOf { it.rate * it.qty }, DataTypes.FiguresType.Subtotal.type, invoice.subtotalShow && (invoice.subtotalTitle.length > 0 || invoice.amount != 0.0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.discountTitle, invoice.discount, DataTypes.FiguresType.Discount.type, invoice.discountShow && (invoice.discountTitle.length > 0 || invoice.discount != 0.0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle, invoice.tax, DataTypes.FiguresType.Tax1.type, (invoice.taxType != 0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle2, invoice.tax2, DataTypes.FiguresType.Tax1.type, (invoice.taxType == 2)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.totalTitle, invoice.amount, DataTypes.FiguresType.Total.type, invoice.totalShow && (invoice.totalTitle.length > 0 || invoice.amount != 0.0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.changeTitle, invoice.unpaid, DataTypes.FiguresType.BalanceDue.type, invoice.unPaidShow && (invoice.changeTitle.length > 0 || invoice.unpaid != 0.0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.paidTitle, invoice.paid, DataTypes.FiguresType.PaidAmount.type, invoice.paidShow && (invoice.paidTitle.length > 0 || invoice.paid != 0.0)))
        invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.balanceDueTitle, invoice.balanceDueValue, DataTypes.FiguresType.UnPaidBalanceDue.type, invoice.balanceDueShow && (invoice.balanceDueTitle.length > 0 || invoice.balanceDueValue != 0.0)))

        // Two fonts are loaded once per table: slot 13 for ordinary rows and slot 11 for the Total
        // row.
        val titleFont = FontController.getFontPath(context, 13)
        val totalFont = FontController.getFontPath(context, 11)

        for (item in invoiceFigures) {
            if (item.visible) {
                // On A4 with fontSize 10 the text is 50 * 842 / 3508 ≈ 12.0 pt and rowMargin is
                // 12.0 + 5 = 17 pt, so each visible row adds about 29 pt to offset.
                offset += pageHeight * 50f / 3508f * fontSize / 10f + rowMargin
                // The blank first cell keeps the title and value in the right-hand part of the
                // card.
                table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
                var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                var text = Paragraph(item.title)
                text.setMarginTop(rowMargin)
                text.setMarginBottom(0f)
                text.setPadding(0f)
                // The Total row uses dark text in FontController slot 11. Other rows use the grey
                // date colour and slot 13.
                if (item.type == DataTypes.FiguresType.Total.type) {
                    text.setFontColor(DeviceRgb(34, 34, 34))
                    text.setFont(totalFont)
                } else {
                    text.setFontColor(fontDateColor)
                    text.setFont(titleFont)
                }
                text.setFontSize(pageHeight * 50f / 3508f * fontSize / 10f)
                text.setMultipliedLeading(1f)
                cell.add(text.setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.TOP))
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)
                table.addCell(cell.setVerticalAlignment(VerticalAlignment.TOP))
                var valueCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                // Values are right aligned, so the figures line up on their right edge.
                var valueText = Paragraph(item.value.toFormatStringWithCurrency(context)).setTextAlignment(TextAlignment.RIGHT)
                valueText.setMarginTop(rowMargin)
                valueText.setMarginBottom(0f)
                valueText.setPadding(0f)
                if (item.type == DataTypes.FiguresType.Total.type) {
                    valueText.setFontColor(DeviceRgb(34, 34, 34))
                } else {
                    valueText.setFontColor(fontDateColor)
                }
                valueText.setFontSize(pageHeight * 50f / 3508f * fontSize / 10f)
                valueText.setMultipliedLeading(1f)
                valueCell.add(valueText.setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.TOP))
                valueCell.setMarginTop(0f)
                valueCell.setMarginBottom(0f)
                valueCell.setPaddingBottom(0f)
                table.addCell(valueCell.setVerticalAlignment(VerticalAlignment.TOP).setHorizontalAlignment(HorizontalAlignment.RIGHT))
            }
        }

        return table
    }

    // Uses the figures already stored on DataTypes.Invoice, with their visible flags, instead of
    // building them. The layout matches the Invoices version but uses plain fontSize.
    private fun getReceiptFigures(invoice: DataTypes.Invoice): Table {

        val columnWidths = floatArrayOf(60f, 180f, 60f)
        val table = Table(columnWidths).useAllAvailableWidth()

        // Only figures marked visible add a row. The order is the order of the stored list.
        for (item in invoice.figures) {
            if (item.visible) {
                var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                var text = Paragraph(item.title)
                text.setFont(fontUsed)
                text.setMarginTop(0f)
                text.setMarginBottom(0f)
                text.setPadding(0f)
                if (item.type == DataTypes.FiguresType.Total.type) {
                    text.setBold().setFontSize(fontSize)
                } else {
                    text.setFontSize(fontSize)

                }
                text.setMultipliedLeading(1f)
                cell.add(text)
                cell.setMarginTop(0f)
                cell.setMarginBottom(0f)
                cell.setPaddingBottom(0f)
                table.addCell(cell)
                table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
                var valueCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                var valueText = Paragraph(item.value.toFormatStringWithCurrency(context)).setTextAlignment(TextAlignment.CENTER)
                valueText.setMarginTop(0f)
                valueText.setMarginBottom(0f)
                valueText.setPadding(0f)
                if (item.type == DataTypes.FiguresType.Total.type) {
                    valueText.setBold().setFontSize(fontSize)
                } else {
                    valueText.setFontSize(fontSize)

                }
                valueText.setMultipliedLeading(1f)
                valueCell.add(valueText)
                valueCell.setMarginTop(0f)
                valueCell.setMarginBottom(0f)
                valueCell.setPaddingBottom(0f)
                table.addCell(valueCell)
            }
        }

        return table
    }

    // Prints the invoice comments as one centred paragraph in regular Helvetica at fontSize. It
    // returns an empty table when there are no comments.
    private fun getReceiptComments(invoice: DataTypes.Invoice): Table {

        val table = Table(1).useAllAvailableWidth()

        val boldFont = PdfFontFactory.createFont("Helvetica")
        // With no comments the table has no rows, so it takes no space in the document.
        if (invoice.comments.isNotEmpty())
        {
            var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            if (isArabic(invoice.comments))
            {


                val twParagraph = Paragraph(invoice.comments)
                        .setBaseDirection(BaseDirection.RIGHT_TO_LEFT)
                        .setFont(FontController.getFontPath(context, 10))
                        .setFontSize(fontSize)
                        .setFontScript(Character.UnicodeScript.ARABIC)
                        .setTextAlignment(getTextAlignment(itemsAlign))
                cell.add(twParagraph)
            }
            else
            {
                var noteText = Paragraph(invoice.comments).setTextAlignment(TextAlignment.CENTER)
                noteText.setFontSize(fontSize)
                noteText.setFont(boldFont)
                cell.add(noteText)
            }
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            table.addCell(cell)
        }
        return table
    }

    // The Invoices version prints the payment method at fontSize * 11 / 9, centred, in regular
    // Helvetica. An empty payment method gives an empty table.
    @Throws(IOException::class)
    private fun getReceiptComments(invoice: Invoices): Table {

        val table = Table(1).useAllAvailableWidth()

        val boldFont = PdfFontFactory.createFont("Helvetica")
        if (invoice.paymentMethod.isNotEmpty())
        {
            var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            if (isArabic(invoice.paymentMethod))
            {


                val twParagraph = Paragraph(invoice.paymentMethod)
                        .setBaseDirection(BaseDirection.RIGHT_TO_LEFT)
                        .setFont(FontController.getFontPath(context, 10))
                        .setFontSize(fontSize * 11 / 9)
                        .setFontScript(Character.UnicodeScript.ARABIC)
                        .setTextAlignment(getTextAlignment(itemsAlign))
                cell.add(twParagraph)
            }
            else
            {
                var noteText = Paragraph(invoice.paymentMethod).setTextAlignment(TextAlignment.CENTER)
                noteText.setFontSize(fontSize * 11 / 9)
                noteText.setFont(boldFont)
                cell.add(noteText)
            }
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            table.addCell(cell)
        }
        return table
    }




    // Builds the signature title line that closes the receipt. The table's height is fixed at
    // height * fontSize / 8, where height is 17, or 30 for right-to-left text. fontSize 8 gives 17
    // pt and fontSize 12 gives 25.5 pt. The height is set even when signTitle is empty.
    @Throws(IOException::class)
    private fun getReceiptFooter(invoice: Invoices): Table {
        val table = Table(1).useAllAvailableWidth()
        val headingFont = PdfFontFactory.createFont("Helvetica")
        var height = 17f
        if (invoice.signTitle.isNotEmpty()) {
            val cell  = Cell(1, 1).setBorder(Border.NO_BORDER)

            if (isArabic(invoice.signTitle)) {
                height = 30f
                val paragraph = Paragraph(invoice.signTitle).setBaseDirection(BaseDirection.RIGHT_TO_LEFT)
                paragraph.setFont(FontController.getFontPath(context,10)).setFontSize(fontSize).setFontScript(Character.UnicodeScript.ARABIC)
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

        // The fixed height is what createReceiptPDF and its footer checks read back through
        // table.height.
        table.setHeight(height * fontSize / 8)
        return table
    }

    // The same footer for DataTypes.Invoice, using signatureTitle. createReceiptPDF reads its
    // fixed height to decide whether the footer fits at the foot of the page.
    private fun getReceiptFooter(invoice: Invoice): Table {
        val table = Table(1).useAllAvailableWidth()
        var height = 17f
        val headingFont = PdfFontFactory.createFont("Helvetica")
        if (invoice.signatureTitle.isNotEmpty()) {
            val cell  = Cell(1, 1).setBorder(Border.NO_BORDER)

            if (isArabic(invoice.signatureTitle)) {
                height = 30f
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

        table.setHeight(height * fontSize / 8)
        return table
    }

    // Invoice header for DataTypes.Invoice. The title is 30 pt bold, or the word Invoice when
    // empty. Then comes one "title text" row per detail at 12 pt, with date types reformatted into
    // the user's date format.
    private fun getInvoiceHeader(invoice: Invoice): Table {
        val table = Table(1).useAllAvailableWidth()
        var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        val titleParagraph = Paragraph(
            if (invoice.title.isNotEmpty()) invoice.title else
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
        // Each detail adds one row, so the table has details.size + 1 rows for the header padding
        // in createPDF.
        invoice.details.forEach {
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var data = it.text
            // Detail types 2, 12 and 13 hold dates stored as dd-MM-yyyy
            if (it.type == 2 || it.type == 12 || it.type == 13) {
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

    // The Invoices version takes its title from invoiceTitle, and only the detail at index 1 is
    // treated as a date in dd-MM-yyyy form.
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
        // A null details list leaves only the title row.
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

    // Figures for DataTypes.Invoice in two columns, with the title on the left and the value on
    // the right. Total and BalanceDue rows are bold at 14 pt, and all others are 12 pt. Rows with
    // visible set to false are skipped.
    private fun getInvoiceFigures(invoice: Invoice): Table {
        val table = Table(2).useAllAvailableWidth()

        val headingFont = PdfFontFactory.createFont("Helvetica")
        invoice.figures.forEach {
            if (it.visible) {
                var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                val detailParagraph = Paragraph(it.title)
                detailParagraph.setFont(headingFont)
                detailParagraph.setMarginTop(0f)
                detailParagraph.setMarginBottom(0f)
                detailParagraph.setPadding(0f)
                // Total and BalanceDue are both emphasised, while the receipt figures bold only
                // Total.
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

    // Builds the figures for Invoices from the model fields. Unlike the receipt figures,
    // visibility depends only on each show flag, and there is no balance-due-value row.
    @Throws(IOException::class)
    private fun getInvoiceFigures(invoice: Invoices): Table {
        val table = Table(2).useAllAvailableWidth()

        val headingFont = PdfFontFactory.createFont("Helvetica")
        // The subtotal sums rate * qty over items with discountType -1, so discount lines never
        // count towards it.
        val figures = ArrayList<InvoiceFigures>()
        figures.add(InvoiceFigures(0, invoice.subtotalTitle,invoice.items.filter { it.discountType == -1 }.sumOf { it.rate * it.qty },
            FiguresType.Subtotal.type, invoice.subtotalShow))
        figures.add(InvoiceFigures(0, invoice.discountTitle,invoice.discount,
            FiguresType.Discount.type, invoice.discountShow))
        figures.add(InvoiceFigures(0, invoice.taxTitle,invoice.tax,
            FiguresType.Tax1.type, invoice.taxShow))
        figures.add(InvoiceFigures(0, invoice.taxTitle2,invoice.tax2,
            FiguresType.Tax1.type, invoice.taxShow2))
        // The Total row takes its value from invoice.amount; the Subtotal row sums the item lines.
        figures.add(InvoiceFigures(0, invoice.totalTitle,invoice.amount,
            FiguresType.Total.type, invoice.totalShow))
        figures.add(InvoiceFigures(0, invoice.changeTitle,invoice.unpaid,
            FiguresType.BalanceDue.type, invoice.unPaidShow))
        figures.add(InvoiceFigures(0, invoice.paidTitle,invoice.paid,
            FiguresType.PaidAmount.type, invoice.paidShow))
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

    // Comments section for DataTypes.Invoice in a five-column grid. A coloured title spans three
    // columns, then the comment text spans three columns with no bottom border, and blank
    // two-column cells complete each row. An empty table comes back when comments are turned off
    // or empty.
    private fun getComments(invoice: Invoice): Table {
        val table = Table(5).useAllAvailableWidth()
        val headingFont = PdfFontFactory.createFont("Helvetica")
        val headingBoldFont = PdfFontFactory.createFont("Helvetica-Bold")
        // Both the showComments flag and non-empty text are required.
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
            cell = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cell)

            // The text cell keeps its top border, which draws a rule under the title, and drops
            // the bottom border.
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

    // The same section for Invoices, showing the payment method title and text. It appears
    // whenever the payment method is non-empty.
    @Throws(IOException::class)
    private fun getComments(invoice: Invoices): Table {
        val table = Table(5).useAllAvailableWidth()
        val headingFont = PdfFontFactory.createFont("Helvetica")
        val headingBoldFont = PdfFontFactory.createFont("Helvetica-Bold")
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



    // Header row, one row per item, blank rows up to ten items, then a closing bottom border.
    @Throws(IOException::class)
    private fun getItems(paystub: Invoices): Table {
        // 18 columns fix the proportions: name 5, description 10, and one each for rate, quantity
        // and amount. Every row adds cells spanning 5 + 10 + 1 + 1 + 1 = 18.
        val items =  Table(18).useAllAvailableWidth()
        var itemColumn = Cell(1, 5).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        var itemHeader = Paragraph(SettingsModel(context).invoiceItemTitle)
        itemHeader.setFontSize(12F)
        val font: PdfFont = PdfFontFactory.createFont("Helvetica-Bold")
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 10).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).descriptionTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).rateTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).qtyTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setTextAlignment(TextAlignment.CENTER)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).amountTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)


        for (item in paystub.items) {
            itemColumn = Cell(1, 5).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.name)
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            itemHeader.setFont(PdfFontFactory.createFont("Helvetica"))
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 10).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.description)
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            val font1 = PdfFontFactory.createFont("Helvetica")
            itemHeader.setFont(font1)
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 1).setBorder(Border.NO_BORDER)
            // The amount is qty * rate, so qty 2 at rate 7.5 prints 15 in currency format.
            val calculatedValue = (item.qty * item.rate).toFormatStringWithCurrency(context)
            itemHeader = Paragraph(item.rate.toFormatStringWithCurrency(context))
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
           itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 1).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.qty.toFormatString(context))
            itemHeader.setFontSize(12F)
            itemHeader.setTextAlignment(TextAlignment.CENTER)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            itemHeader.setFont(font1)
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 1).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(calculatedValue)
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            itemHeader.setFont(font1)
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

        }
        // Pads to ten rows. For 3 items, x runs from 3 to 9 and adds seven blank 12 pt rows. For
        // ten or more items the range is empty.
        for (x in paystub.items.size..9) {
            itemColumn = Cell(1, 18).setBorder(Border.NO_BORDER)
            itemColumn.setHeight(12F)
            items.addCell(itemColumn)
        }
        // A 12 pt row spanning all 18 columns draws the closing rule in solidColor.
        itemColumn = Cell(1, 18).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            .setBorderTop(Border.NO_BORDER)
            .setBorderBottom(solidColor)
        itemColumn.setHeight(12F)
        items.addCell(itemColumn)
        items.setMarginTop(10F)
        items.setMarginBottom(10F)

        return items
    }

    // The DataTypes.Invoice version of getItems uses the same grid, but prints each item's title
    // and its stored value instead of computing qty * rate.
    private fun getItems(paystub: DataTypes.Invoice): Table {
        val items =  Table(18).useAllAvailableWidth()
        var itemColumn = Cell(1, 5).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        var itemHeader = Paragraph(SettingsModel(context).invoiceItemTitle)
        itemHeader.setFontSize(12F)
        val font: PdfFont = PdfFontFactory.createFont("Helvetica-Bold")
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 10).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).descriptionTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).rateTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).qtyTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setTextAlignment(TextAlignment.CENTER)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)

        itemColumn = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        itemHeader = Paragraph(SettingsModel(context).amountTitle)
        itemHeader.setFontSize(12F)
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        itemColumn.setPaddingTop(2F)
        itemColumn.setPaddingBottom(2F)
        items.addCell(itemColumn)


        for (item in paystub.items) {
            itemColumn = Cell(1, 5).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.title)
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            itemHeader.setFont(PdfFontFactory.createFont("Helvetica"))
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 10).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.description)
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            val font1 = PdfFontFactory.createFont("Helvetica")
            itemHeader.setFont(font1)
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 1).setBorder(Border.NO_BORDER)
            // The stored value is what prints in the amount column, even if it differs from rate *
            // qty.
            val calculatedValue = (item.value).toFormatStringWithCurrency(context)
            itemHeader = Paragraph(item.rate.toFormatStringWithCurrency(context))
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 1).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.qty.toFormatString(context))
            itemHeader.setFontSize(12F)
            itemHeader.setTextAlignment(TextAlignment.CENTER)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            itemHeader.setFont(font1)
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

            itemColumn = Cell(1, 1).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.value.toFormatStringWithCurrency(context))
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            itemColumn.add(itemHeader)
            itemColumn.setMarginTop(0F)
            itemColumn.setMarginBottom(0F)
            itemColumn.setPaddingBottom(0F)
            items.addCell(itemColumn)

        }
        for (x in paystub.items.size..9) {
            itemColumn = Cell(1, 18).setBorder(Border.NO_BORDER)
            itemColumn.setHeight(12F)
            items.addCell(itemColumn)
        }
        itemColumn = Cell(1, 18).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            .setBorderTop(Border.NO_BORDER)
            .setBorderBottom(solidColor)
        itemColumn.setHeight(12F)
        items.addCell(itemColumn)
        items.setMarginTop(10F)
        items.setMarginBottom(10F)

        return items
    }








    // The signing date shown is the invoice date when signatureMatch is set, and the stored
    // signatureDate otherwise. When showSignature is off, or the image cannot be read, the table
    // is empty apart from its 20 pt top margin.
    private fun getSignature(invoice: DataTypes.Invoice): Table {
            val font = PdfFontFactory.createFont(helveticaBold)

            // Create a table for signature with 5 columns (2 for signature, 3 for empty space)
            val table = Table(5).useAllAvailableWidth()

            // Load the signature image, if available
            var image: ImageData? = null
            // Bytes that iText cannot read raise its IOException, which leaves image null and
            // skips the section.
            try {
                image = ImageDataFactory.create(invoice.signatureBytes)
            } catch (ignored: com.itextpdf.io.exceptions.IOException) {
            }

            // Check if the signature should be shown and the image is available
            if (invoice.showSignature && image != null) {
                // Create a subtable to arrange the signature details and date
                val tableSub = Table(2)
                val cellImage = Cell(1, 1).setBorder(Border.NO_BORDER) // Remove cell borders

                // Add the signature image to the subtable
                val img = Image(image)
                    .setAutoScale(true)
                    .setWidth(70f)
                    .setHeight(35f)
                cellImage.add(img)
                tableSub.addCell(cellImage)

                // create a cell for date at the first row
                var cellDate = Cell(1, 1).setBorder(Border.NO_BORDER)
                val date = Helper().dateToString(
                    if (invoice.signatureMatch) invoice.invoiceDate
                    else invoice.signatureDate
                )
                val paragraphDate = Paragraph(date)
                paragraphDate.setFontSize(10f)
                paragraphDate.setVerticalAlignment(VerticalAlignment.BOTTOM)
                paragraphDate.setFont(font)
                cellDate.add(paragraphDate)
                cellDate.setVerticalAlignment(VerticalAlignment.BOTTOM)

                // Add the date cell to the subtable
                tableSub.addCell(cellDate)

                // Add a cell for the signature title
                val cellSignTitle = Cell(1, 1)
                cellSignTitle.setBorderLeft(Border.NO_BORDER)
                cellSignTitle.setBorderRight(Border.NO_BORDER)
                cellSignTitle.setBorderBottom(Border.NO_BORDER)
                val paragraphSignature =
                    Paragraph(context.getString(R.string.sign_title))
                paragraphSignature.setFontSize(10f)
                paragraphSignature.setFont(font)
                cellSignTitle.add(paragraphSignature)
                tableSub.addCell(cellSignTitle)

                // Add a cell for the signature date title
                val cellSignDate = Cell(1, 1)
                cellSignDate.setBorderLeft(Border.NO_BORDER)
                cellSignDate.setBorderRight(Border.NO_BORDER)
                cellSignDate.setBorderBottom(Border.NO_BORDER)
                val paragraphDateT = Paragraph(context.getString(R.string.sign_date))
                paragraphDateT.setFontSize(10f)
                paragraphDateT.setFont(font)
                cellSignDate.add(paragraphDateT)
                tableSub.addCell(cellSignDate)

                // Add the subtable to the main table
                val cellSub = Cell(1, 2).setBorder(Border.NO_BORDER)
                cellSub.add(tableSub)

                // Add the subtable and empty cells to the main table
                table.addCell(cellSub)
                table.addCell(
                    Cell(1, 3).setBorder(
                        Border.NO_BORDER
                    )
                )
            }
            // Set the margin top for the table
            table.setMarginTop(20f)

            // Return the constructed signature table
            return table
        }

    // Builds the card-layout signature. A small signature image and its date sit above the
    // captions, in the right half of four equal columns that are each 20% of the page width. When
    // the signature is hidden or its image cannot be decoded, it returns an empty one-column table
    // with a bottom margin of 50 / 3508 of the page height, about 12 pt on A4.
    @Throws(IOException::class)
    fun getSignature1(invoice: Invoices): Table {
        PdfFontFactory.createFont(helveticaBold)

        // Create a single-column table, replaced by a 4-column one when the signature is shown
        var table = Table(1).useAllAvailableWidth().setMarginBottom(50 * pageHeight / 3508)

        // Load the signature image, if available
        val signImage0 = invoice.signImageStr
        // The stored string is decoded to a bitmap and shrunk to at most 640 px tall before
        // embedding. A string that does not decode leaves the image null.
        var tmpImage:Bitmap? = DbBitmapUtility.decodeImage(signImage0)
        var image: ImageData? = null
        if (tmpImage!=null){
            tmpImage = resize(tmpImage)
            try {
                image = ImageDataFactory.create(DbBitmapUtility.getBytes(tmpImage))
            } catch (ignored: com.itextpdf.io.exceptions.IOException) {
            }
        }
        val fontPath = FontController.getFontPath(context, 13)
        // Check if the signature should be shown and the image is available
        if (invoice.showSignature && image != null) {

            // Two blank cells fill the left half of each row, so the image and the date land in
            // the third and fourth columns.
            table = Table(floatArrayOf(pageWidth*0.2f,pageWidth*0.2f,pageWidth*0.2f,pageWidth*0.2f)).useAllAvailableWidth()
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))

            // Add the signature image to the subtable
            val signRect = 20f
            val img = Image(image)

            val height:Float = img.imageHeight
            val width:Float = img.imageWidth

            val cellImage = Cell(1, 1).setBorder(Border.NO_BORDER) // Remove cell borders
            // The image is drawn 20 pt tall with a width of 20 / (height / width), so a 200 x 100
            // signature becomes 40 x 20 pt.
            cellImage.add(
                img
                    .setAutoScale(false)
                    .setWidth(signRect / (height / width))
                    .setHeight(signRect)
            )
            table.addCell(cellImage)

            // create a cell for date at the first row
            var cellDate = Cell(1, 1).setBorder(Border.NO_BORDER)
            val dbDate = invoice.signDateAndroid
            // signDateAndroid is taken as milliseconds since the epoch and printed in the
            // "dd/MMM/yyyy" pattern, with an abbreviated month.
            val signDate = dateToString(Date(dbDate),"dd/MMM/yyyy")
            val dateP = signDate
            // The text size is 34 / 3508 of the page height, about 8.2 pt on A4.
            val paragraphDate = Paragraph(dateP).setFontSize(34 * pageHeight / 3508).setTextAlignment(
                TextAlignment.RIGHT)
            paragraphDate.setVerticalAlignment(VerticalAlignment.BOTTOM)
            paragraphDate.setFont(fontPath)
            cellDate.add(paragraphDate)
            cellDate.setVerticalAlignment(VerticalAlignment.BOTTOM)
            // Add the date cell to the subtable
            table.addCell(cellDate)

            // Two more blank cells start the second row under the left half, so the captions line
            // up under the image and the date.
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))

            // Add a cell for the signature title
            val cellSignTitle = Cell(1, 1)
            cellSignTitle.setBorderLeft(Border.NO_BORDER)
            cellSignTitle.setBorderRight(Border.NO_BORDER)
            cellSignTitle.setBorderBottom(Border.NO_BORDER)

            val signTitle = context.getString(R.string.sign_title)
            val paragraphSignature = Paragraph(signTitle).setTextAlignment(TextAlignment.LEFT)
            paragraphSignature.setFontSize(34 * pageHeight / 3508)
            paragraphSignature.setFont(fontPath)
            cellSignTitle.add(paragraphSignature)
            table.addCell(cellSignTitle)

            // Add a cell for the signature date title
            val cellSignDate = Cell(1, 1)
            cellSignDate.setBorderLeft(Border.NO_BORDER)
            cellSignDate.setBorderRight(Border.NO_BORDER)
            cellSignDate.setBorderBottom(Border.NO_BORDER)
            val signDateTitle = context.getString(R.string.sign_date)
            val paragraphDateT = Paragraph(signDateTitle).setTextAlignment(TextAlignment.RIGHT)
            paragraphDateT.setFontSize(34 * pageHeight / 3508)
            paragraphDateT.setFont(fontPath)
            cellSignDate.add(paragraphDateT)
            table.addCell(cellSignDate)
        }
        return table
    }

    // Builds the promo link list for DataTypes.Invoice. commentsTitle holds "*"-separated link
    // ids, and each id found in the database adds a row with its clickable icon and description.
    // The table's height is set to the sum of its row heights, so createReceiptPDF can check
    // whether the footer fits.
    private fun getReceiptPromoLinks(invoice: DataTypes.Invoice): Table {
            val font = PdfFontFactory.createFont(helveticaBold)

            if (invoice.commentsTitle.length > 0) {
                // Each part of the "*"-separated string is converted with tryInt before the
                // database lookup.
                val linkNameList =
                    invoice.commentsTitle.split("*").map { it.tryInt() }
                // Create a group of cells with links
                val tableGroup =
                    Table(2).setHorizontalAlignment(HorizontalAlignment.CENTER)

                var height = 0f
                val labelHeight = 4f
                var totalImageLabelHeight = 0f
                for (i in linkNameList) {
                    // Add a row
                    val snsLinkId = i
                    val dbHandler = DatabaseHandler(context)
                    val tmpSNSLink =
                        dbHandler.selectSNSLink(snsLinkId)

                    var imageId: Int? = null
                    if (tmpSNSLink != null) {
                        // The link's name field holds a drawable resource id. A value of 0 means
                        // the icon is the photo stored with the link.
                        imageId = tmpSNSLink.name
                    }

                    // Cells for the link image and its description
                    val cellLinkImage =
                        Cell(1, 1).setBorder(
                            Border.NO_BORDER
                        )
                    val cellLinkDetails =
                        Cell(1, 1).setBorder(
                            Border.NO_BORDER
                        )
                    val stream =
                        ByteArrayOutputStream() // converted from bitmap

                    // Get bitmap
                    var bmp: Bitmap? = null
                    if (imageId != null) {
                        bmp = BitmapFactory.decodeResource(context.resources, imageId)
                    }
                    if (imageId != null && imageId == 0) {
                        bmp = DbBitmapUtility.getImage(tmpSNSLink!!.photoEncoded)
                    }

                    // Compress bitmap and add it to image data

                    if (bmp != null) {
                        // The bitmap is re-encoded as PNG at quality 100 so iText can read it as
                        // image data.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        var image: ImageData? = null

                        try {
                            image = ImageDataFactory.create(stream.toByteArray())
                        } catch (ignored: com.itextpdf.io.exceptions.IOException) {
                        }

                        if (image != null) {
                            val imgLink = Image(image)
                            val imageRatio =
                                imgLink.imageHeight / imgLink.imageWidth
                            // Icons are QR_IMAGE_WIDTH (20 pt) wide and as tall as their aspect
                            // ratio gives.
                            imgLink.setAutoScale(true).setWidth(QR_IMAGE_WIDTH)
                                .setHeight(imageRatio * QR_IMAGE_WIDTH).setHorizontalAlignment(
                                    HorizontalAlignment.CENTER
                                ).setTextAlignment(
                                    TextAlignment.CENTER
                                )
                            cellLinkImage.add(imgLink)

                            if (tmpSNSLink != null) {
                                val caption = tmpSNSLink.description
                                val capLink =
                                    Paragraph(caption)
                                capLink.setFont(font)
                                capLink.setFontSize(fontSize)
                                capLink.setVerticalAlignment(VerticalAlignment.MIDDLE)
                                cellLinkDetails.add(capLink)
                            }

                            cellLinkDetails.setMarginTop(labelHeight)
                            cellLinkDetails.setMarginBottom(0f)
                            cellLinkDetails.setVerticalAlignment(VerticalAlignment.MIDDLE)
                            var addHeight: Float
                            // The caption cell is at least 15 pt tall. A square icon gives 20 pt,
                            // while a 40 x 10 icon gives 5 pt and is raised to 15.
                            if (imageRatio * QR_IMAGE_WIDTH < 15f) {
                                addHeight = 15f
                            } else {
                                addHeight = imageRatio * QR_IMAGE_WIDTH
                            }
                            cellLinkDetails.setHeight(addHeight)
                            if (tmpSNSLink != null) {
                                if (!tmpSNSLink.link.contains("https://") && !tmpSNSLink.link.contains(
                                        "http://"
                                    )
                                ) {
                                    tmpSNSLink.link = "http://" + tmpSNSLink.link
                                }
                                cellLinkImage.setAction(PdfAction.createURI(tmpSNSLink.link))
                                cellLinkDetails.setAction(PdfAction.createURI(tmpSNSLink.link))
                            }
                            // Add the cells to the table
                            cellLinkImage.setMarginTop(labelHeight)
                            cellLinkImage.setVerticalAlignment(VerticalAlignment.MIDDLE)
                            cellLinkImage.setMarginBottom(0f)
                            cellLinkImage.setWidth(QR_IMAGE_WIDTH)
                            cellLinkImage.setHeight(imageRatio * QR_IMAGE_WIDTH)
                            tableGroup.addCell(cellLinkImage)
                            tableGroup.addCell(cellLinkDetails)
                            // Each row adds its height plus the 4 pt top margin, so two square
                            // icons give 2 * (20 + 4) = 48 pt.
                            totalImageLabelHeight += addHeight + labelHeight
                        }
                    }
                }
                height = totalImageLabelHeight
                tableGroup.setHeight(height)
                return tableGroup
            } else {
                // An empty commentsTitle returns an empty full-width table, which createReceiptPDF
                // leaves out anyway.
                return Table(1).useAllAvailableWidth()
            }
        }

    // Builds the social link row for DataTypes.Invoice. tax2Title holds "*"-separated link ids,
    // and each id gets one column holding its clickable icon. The table height is the tallest icon
    // plus 4 pt.
    private fun getReceiptSnsLinks(invoice: DataTypes.Invoice): Table {

            if (invoice.tax2Title.length > 0) {
                // The number of ids sets the number of columns, so all icons share one row.
                val linkNameList =
                    invoice.tax2Title.split("*").map { it.tryInt() }

                // Create a single row of cells with the link images
                val tableGroup = Table(linkNameList.size).setHorizontalAlignment(
                    HorizontalAlignment.CENTER
                )

                var height = 0f
                for (i in linkNameList) {
                    val dbHandler = DatabaseHandler(context)
                    val tmpSNSLink =
                        dbHandler.selectSNSLink(i)

                    var imageId: Int? = null
                    if (tmpSNSLink != null) {
                        imageId = tmpSNSLink.name
                    }

                    // Cell for the link image
                    val cellLinkImage =
                        Cell(1, 1).setBorder(
                            Border.NO_BORDER
                        )
                    val stream =
                        ByteArrayOutputStream() // converted from bitmap

                    // Get bitmap
                    var bmp: Bitmap? = null
                    if (imageId != null) {
                        bmp = BitmapFactory.decodeResource(context.resources, imageId)
                    }
                    if (imageId != null && imageId == 0) {
                        bmp = DbBitmapUtility.getImage(tmpSNSLink!!.photoEncoded)
                    }

                    // Compress bitmap and add it to image data

                    if (bmp != null) {
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        var image: ImageData? = null

                        try {
                            image = ImageDataFactory.create(stream.toByteArray())
                        } catch (ignored: com.itextpdf.io.exceptions.IOException) {
                        }

                        if (image != null) {
                            val imgLink = Image(image)
                            val imageRatio =
                                imgLink.imageHeight / imgLink.imageWidth
                            imgLink.setAutoScale(true).setWidth(QR_IMAGE_WIDTH)
                                .setHeight(imageRatio * QR_IMAGE_WIDTH).setHorizontalAlignment(
                                    HorizontalAlignment.CENTER
                                ).setTextAlignment(
                                    TextAlignment.CENTER
                                )
                            cellLinkImage.add(imgLink)
                            if (tmpSNSLink != null) {
                                if (!tmpSNSLink.link.contains("https://") && !tmpSNSLink.link.contains(
                                        "http://"
                                    )
                                ) {
                                    tmpSNSLink.link = "http://" + tmpSNSLink.link
                                }
                                val pdfAction =
                                    PdfAction.createURI(tmpSNSLink.link)
                                cellLinkImage.setAction(pdfAction)
                            }
                            // Add the cell to the table
                            cellLinkImage.setMarginTop(4f)
                            cellLinkImage.setMarginBottom(0f)
                            cellLinkImage.setWidth(QR_IMAGE_WIDTH)
                            cellLinkImage.setHeight(imageRatio * QR_IMAGE_WIDTH)
                            tableGroup.addCell(cellLinkImage)
                            // Keeps the tallest icon. A square icon (20 pt) and a 40 x 10 one (5
                            // pt) give max(24, 9) = 24 pt.
                            height = Math.max(
                                imageRatio * QR_IMAGE_WIDTH + 4,
                                height
                            )
                        }
                    }
                }
                tableGroup.setHeight(height)
                return tableGroup
            } else {
                return Table(1).useAllAvailableWidth()
            }
        }



    // Builds the closing lines of the receipt layouts: the web link, the email link with its
    // prefix, and the footer notes. Each is centred in its own row and added only when non-empty.
    // The text size is 34 / 3508 of the page height, about 8.2 pt on A4.
    fun getReceiptFooter1(invoice: Invoices): Table {
        val fontPath = FontController.getFontPath(context, 13)
        val tableNotes = Table(1)
            .setHorizontalAlignment(HorizontalAlignment.CENTER)
            .useAllAvailableWidth()

        // Display weblink
        val weblinkCell = Cell(1,1)
            .setBorder(Border.NO_BORDER)
        if (invoice.webLink.length>0) {
            var webLinkCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            val labelLink = Paragraph(invoice.webLink)
                .setTextAlignment(TextAlignment.CENTER)
            labelLink.setFontSize(34 * pageHeight / 3508)
            labelLink.setFont(fontPath)
            webLinkCell.add(labelLink)
            if (!invoice.webLink.contains("https://") &&
                !invoice.webLink.contains("http://")
            ) {
                invoice.webLink = "http://" + invoice.webLink
            }
            val pdfAction = PdfAction.createURI(invoice.webLink)
            webLinkCell.setAction(pdfAction)
            tableNotes.addCell(webLinkCell)
        }

        // Display email
        if (invoice.emailLink.length>0) {
            var emailCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            val emailLabelLink = Paragraph(invoice.emailPrefix + " " + invoice.emailLink)
                .setTextAlignment(TextAlignment.CENTER)
            emailLabelLink.setFontSize(34 * pageHeight / 3508)
            emailLabelLink.setFont(fontPath)
            emailCell.add(emailLabelLink)
            // Tapping the email row opens a mailto target built from emailLink. The prefix is
            // shown on the page but is not part of the target.
            val pdfActionEmail =
                PdfAction.createURI("mailto:" + invoice.emailLink)
            emailCell.setAction(pdfActionEmail)
            tableNotes.addCell(emailCell)
        }

        // Display footer notes
        if(invoice.notes.length>0) {
            // Notes print as plain centred text with no click action.
            var cellNotes = Cell(1,1)
                .setBorder(Border.NO_BORDER)
            val labelNotes = Paragraph(invoice.notes)
                .setTextAlignment(TextAlignment.CENTER)
            labelNotes.setFontSize(34 * pageHeight / 3508)
            labelNotes.setFont(fontPath)
            cellNotes.add(labelNotes)
            tableNotes.addCell(cellNotes)
        }


        // About 7.2 pt of space above the footer on A4.
        tableNotes.setMarginTop(30 * pageHeight / 3508)
        return tableNotes
    }

    fun getReceiptFinalPage1(invoice: Invoices): Table {
        val fontPath = FontController.getFontPath(context, 13)
        val tableNotes = Table(1)
            .setHorizontalAlignment(HorizontalAlignment.CENTER)
            .useAllAvailableWidth()

        // Display weblink
        val weblinkCell = Cell(1,1)
            .setBorder(Border.NO_BORDER)
        if (invoice.lastPage.length>0) {
            var webLinkCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            val labelLink = Paragraph(invoice.lastPage)
                .setTextAlignment(TextAlignment.LEFT)
            labelLink.setFontSize(34 * pageHeight / 3508)
            labelLink.setFont(fontPath)
            webLinkCell.add(labelLink)
            if (!invoice.webLink.contains("https://") &&
                !invoice.webLink.contains("http://")
            ) {
                invoice.webLink = "http://" + invoice.webLink
            }
            val pdfAction = PdfAction.createURI(invoice.webLink)
            webLinkCell.setAction(pdfAction)
            tableNotes.addCell(webLinkCell)
        }


        tableNotes.setMarginTop(30 * pageHeight / 3508)
        return tableNotes
    }

    companion object {


        /**
         * Width in points of the link icons in the promo and social link tables. It also sets the
         * height of each icon through the image's aspect ratio.
         */
        private const val QR_IMAGE_WIDTH = 20f


        private const val helveticaBold = "Helvetica"

    }

    // This part of the PDFUtility class builds the photo and social link tables for an
    // invoice, the grid of invoice images, and the page background event handlers that
    // paint the page backgrounds and coloured bands.


    fun getPhotos(invoice: Invoices):Table{

        // Lays out the attached photos two per row, each column 40% of the page width, with 10%
        // margins on both sides. Each photo is decoded and drawn at 80% of its column width with
        // its aspect ratio kept, which on A4 is 595 * 0.32 ≈ 190 pt wide. Photos that cannot be
        // decoded are skipped, and an odd count leaves the last row half filled.
        val table = Table(floatArrayOf(pageWidth*0.4f,pageWidth*0.4f)).setHorizontalAlignment(HorizontalAlignment.CENTER).setMarginLeft(pageWidth/10).setMarginRight(pageWidth/10)

        invoice.photosAttachedencoded.forEachIndexed{ index,item ->

            val bitmap = DbBitmapUtility.decodeImage(item)
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            val byteArrayOutputStream = ByteArrayOutputStream()

            bitmap?.let {

                // The decoded bitmap is re-encoded as PNG at quality 100 so iText can read it.
                it.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                var imageData: ImageData? = null
                try {
                    imageData = ImageDataFactory.create(byteArrayOutputStream.toByteArray())
                } catch (e: com.itextpdf.io.exceptions.IOException) {
                }
                if (imageData != null) {

                    var img = Image(imageData);
                    val ratio = (img.getImageHeight() / img.getImageWidth()); //this will calculate the aspect ratio
                    // The height follows the ratio, so a 400 x 300 photo on A4 is about 190 x 143
                    // pt.
                    img = img.setAutoScale(false).setWidth(pageWidth * 0.4f * 0.8f).setHeight(ratio * pageWidth * 0.4f * 0.8f);
                    img = img.setHorizontalAlignment(HorizontalAlignment.CENTER).setTextAlignment(
                        TextAlignment.CENTER)

                    cell.add(img)
                    cell.setMarginBottom(0f).setHorizontalAlignment(HorizontalAlignment.CENTER)
                    table.addCell(cell)

                }

            }

        }

        return table
    }
    // Builds the row of social link icons for the receipt layouts from invoice.links: a spacer
    // column, one column per link, and a closing spacer, centred on the page. Custom links use
    // their stored photo, the types face, newInsta and w_icon use built-in drawables, and any
    // other type adds no icon.
    fun getReceiptSnsLinks1(invoice:Invoices): Table {

            // On A4 the icons are 60 * 842 / 3508 ≈ 14.4 pt square, and qrWidth works out to (1062
            // * 595 / 2480 − 1.5 * 14.4) / 3 ≈ (254.8 − 21.6) / 3 ≈ 77.7 pt per icon column.
            val qrheight = 60 * pageHeight / 3508f
            val orgLogoWidth = 1062 * pageWidth / 2480f
            val qrWidth = (orgLogoWidth - 3 * qrheight / 2) / 3f

            // The first and last columns are spacers that centre the icon columns
            val table = Table(FloatArray(invoice.links.size + 2) { i ->
                if (i == 0) {
                    // The spacer columns centre the icons. With three links on A4, each side gets
                    // 595 / 2 − 3 * 77.7 / 2 ≈ 297.5 − 116.6 ≈ 181 pt.
                    pageWidth / 2 - invoice.links.size * qrWidth / 2
                } else if (i == invoice.links.size + 1) {
                    pageWidth / 2 - invoice.links.size * qrWidth / 2
                } else {
                    qrWidth
                }
            }).setHorizontalAlignment(HorizontalAlignment.CENTER)

            // The opening spacer cell fills the first column before any icon.
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))


            invoice.links.forEach { link ->
                val bmp: Bitmap? = if (link.type == "custom") {
                    DbBitmapUtility.decodeImage(link.photoEncoded)
                } else if (link.type == "face" || link.type == "newInsta" || link.type == "w_icon") {

                    when (link.type) {
                        "face" -> {
                            BitmapFactory.decodeResource(context.resources, R.drawable.face)
                        }
                        "newInsta" -> {
                            BitmapFactory.decodeResource(
                                context.resources,
                                R.drawable.insta
                            )
                        }
                        else -> {
                            BitmapFactory.decodeResource(context.resources,R.drawable.w_icon)
                        }



                    }
                } else {
                    null
                }

                bmp?.let {
                    val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    val byteArrayOutputStream = ByteArrayOutputStream()

                    bmp?.let {

                        it.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                        var imageData: ImageData? = null
                        try {
                            imageData = ImageDataFactory.create(byteArrayOutputStream.toByteArray())
                        } catch (e: com.itextpdf.io.exceptions.IOException) {
                        }
                        if (imageData != null) {

                            var img = Image(imageData);
                            val height = img.getImageHeight();
                            val width = img.getImageWidth();
                            // Icons are forced square at qrheight, whatever the proportions of
                            // their source.
                            img = img.setAutoScale(false).setWidth(qrheight).setHeight(qrheight);
                            img = img.setHorizontalAlignment(HorizontalAlignment.CENTER)
                                .setTextAlignment(
                                    TextAlignment.CENTER
                                )

                            cell.add(img)
                            if (!link.link.contains("https://") && !link.link.contains("http://")
                            ) {
                                link.link = "http://" + link.link
                            }

                            cell.setAction(
                                PdfAction.createURI(
                                    link.link
                                )
                            )
                            cell.setMarginBottom(0f)
                            table.addCell(cell)


                        }
                    }
                }
            }




            // The closing spacer cell fills the column after the last icon.
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))


            // The top margin is 120 / 3508 of the page height, about 28.8 pt on A4.
            return table.useAllAvailableWidth().setMarginTop(pageHeight * 120f/3508f)
        }



    private fun isArabic(text: String): Boolean {
        return false
    }
    fun loadLicense() {
    }
    // Page event handler that paints a coloured band across the top and bottom of each page in the
    // template colour. Its colour table and Context live in the companion object, so
    // shared(context) must be called before any event fires. The handler reads the newTemplate
    // setting again on each page.
    class PageBackgroundsEvent1:IEventHandler{
        override fun handleEvent(event: Event?) {


            // The cast expects the handler to be registered for a PDF document event such as
            // START_PAGE.
            val docEvent = event as PdfDocumentEvent
            val page = docEvent.page
            val canvas = PdfCanvas(page)
            val size: Rectangle = page.getPageSize()

            // The band colour follows the selected template (templates are numbered from 1)
            val color = colors[SettingsModel(context).newTemplate - 1]
            // Each band is 100 / 3508 of the page height, about 24 pt on an 842 pt A4 page.
            val bandHeight = size.getHeight() * 100.0 / 3508

            // saveState and restoreState keep the fill and stroke colours from carrying over into
            // content drawn on the page afterwards.
            canvas.saveState()
                .setFillColor(color)
                .setStrokeColor(color)
                .rectangle(
                    size.getLeft().toDouble(),
                    size.getBottom().toDouble(),
                    size.getWidth().toDouble(),
                    bandHeight
                )
                .fillStroke()
                .restoreState()

            // The second band starts bandHeight below the top edge, so it ends exactly at the top
            // of the page.
            canvas.saveState()
                .setFillColor(color)
                .setStrokeColor(color)
                .rectangle(
                    size.getLeft().toDouble(),
                    size.getTop() - bandHeight,
                    size.getWidth().toDouble(),
                    bandHeight
                )
                .fillStroke()
                .restoreState()
        }

        companion object {
            /**
             * One Context is shared by every instance of this handler, and the latest shared call
             * replaces it.
             */
            lateinit var context: Context

            /**
             * A separate colour table from the outer class's colors, indexed the same way by
             * newTemplate - 1. Some entries differ; for example, index 10 is white here.
             */
            val colors = arrayOf(
                DeviceRgb(0xba, 0x68, 0xc8),
                DeviceRgb(64, 123, 255),
                DeviceRgb(255, 95, 0),
                DeviceRgb(235, 0, 27),
                DeviceRgb(24, 193, 150),

                DeviceRgb(0xba, 0x68, 0xc8),
                DeviceRgb(255, 95, 0),
                DeviceRgb(64, 123, 255),
                DeviceRgb(235, 0, 27),
                DeviceRgb(24, 193, 150),

                DeviceRgb(255, 255, 255),
                DeviceRgb(255, 255, 255),
                DeviceRgb(255, 255, 255),
                DeviceRgb(255, 255, 255),
                DeviceRgb(255, 255, 255),
                DeviceRgb(255, 255, 255),

                DeviceRgb(0xba, 0x68, 0xc8),
                DeviceRgb(255, 95, 0),
                DeviceRgb(64, 123, 255),
                DeviceRgb(235, 0, 27),
                DeviceRgb(24, 193, 150),
                DeviceRgb(213,226, 247),
                DeviceRgb(213,226, 247),

                DeviceRgb(242,242, 242),
                DeviceRgb(242,242, 242),
                DeviceRgb(255,255, 255),
                DeviceRgb(255,255, 255),
                DeviceRgb(0x06 ,0xCD ,0xD4),
                DeviceRgb(0x06 ,0xCD ,0xD4),
                DeviceRgb(0xFC ,0xFF ,0x36),
                DeviceRgb(0xFC ,0xFF ,0x36),
                DeviceRgb(0xFD ,0x98, 0),
                DeviceRgb(0xFD ,0x98, 0),
                DeviceRgb(0xCD ,0x98 ,0xD0),
                DeviceRgb(0xCD ,0x98 ,0xD0),
                DeviceRgb(0x33 ,0x99 ,0xCA),
                DeviceRgb(0x33 ,0x99 ,0xCA),
                DeviceRgb(0xFF ,0x69 ,0xB4),
                DeviceRgb(0xFF ,0x69 ,0xB4),
                DeviceRgb(0xFF ,0xB6 ,0xC1),
                DeviceRgb(0xFF ,0xB6 ,0xC1),
                DeviceRgb(0xCB ,0xC3 ,0xE3),
                DeviceRgb(0xCB ,0xC3 ,0xE3),
                DeviceRgb(0x00,0x8B,0x29),
                DeviceRgb(0x00,0x8B,0x29),
                DeviceRgb(0xFF,0x2F,0x2F),
                DeviceRgb(0xFF,0x2F,0x2F)

            )

            /**
             * Stores the context for all handlers and returns a new handler.
             */
            fun shared(init: Context):PageBackgroundsEvent1{

                context = init
                return PageBackgroundsEvent1()
            }
        }
    }

    // Page event handler that fills each whole page with light grey (245, 245, 245).
    // createReceiptList and createReceiptPDF1 register it for START_PAGE, so the fill lies under
    // everything drawn afterwards.
    class PageBackgroundsEvent:IEventHandler{
        override fun handleEvent(event: Event?) {


            val docEvent = event as PdfDocumentEvent
            val page = docEvent.page
            val canvas = PdfCanvas(page)
            val size: Rectangle = page.getPageSize()

            val google_grey = DeviceRgb(245, 245, 245);

            // The rectangle covers the full page size, from its bottom-left corner across its
            // whole width and height.
            canvas.saveState()
                .setFillColor(google_grey)
                .setStrokeColor(google_grey)
                .rectangle(
                    size.getLeft().toDouble(),
                    size.getBottom().toDouble(),
                    size.getWidth().toDouble(),
                    size.getHeight().toDouble()
                )
                .fillStroke()
                .restoreState()
        }
    }
    // Groups the invoice images into two-column tables of at most four images each, so a caller
    // can put each group on its own page. Five images give a table of four and a table of one, and
    // no readable images give an empty list. Images that iText cannot read are skipped without
    // taking a slot.
    private fun getPhotos(invoice: DataTypes.Invoice):ArrayList<Table>{

        val tables = ArrayList<Table>()
        // Tables are centred and take the full width, so two 250 pt images with their margins
        // share each row.
        var table = Table(2).useAllAvailableWidth().setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(HorizontalAlignment.CENTER)
        var i =0

        invoice.images.forEach {


            var imageData: ImageData? = null
            try {
                // Bytes that iText cannot read raise its IOException. The image is then skipped
                // and i does not advance.
                imageData = ImageDataFactory.create(it.invoiceImageBitmap)
            } catch (e: com.itextpdf.io.exceptions.IOException) {
            }
            if (imageData != null) {

                // Start a new table after every four images
                if(i == 4){
                    // A full table is stored only when a fifth image arrives, and then a new table
                    // starts for it. The last group is stored after the loop.
                    tables.add(table)
                    table =  Table(2).useAllAvailableWidth().setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(HorizontalAlignment.CENTER)
                    i =0
                }

                val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                cell.setMargin(20f)
                var img = Image(imageData);
                val ratio = (img.getImageHeight() / img.getImageWidth()); //this will calculate the aspect ratio
                // Each image is 250 pt wide and as tall as its ratio gives. A 400 x 300 source
                // becomes 250 x 187.5 pt before auto-scale fits it to the cell.
                img = img.setAutoScale(true).setWidth(250f).setHeight(ratio * 250f);
                img = img.setHorizontalAlignment(HorizontalAlignment.CENTER)
                    .setTextAlignment(TextAlignment.CENTER)
                (cell.setVerticalAlignment(VerticalAlignment.MIDDLE) as Cell).setHorizontalAlignment(
                    HorizontalAlignment.CENTER
                )
                cell.add(img)
                table.addCell(cell)
                i++
            }


        }
        // A partly or fully filled last table is added. An untouched one is dropped, so the list
        // never ends with an empty table.
        if(i > 0){
            while (i>4){
                table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
                i++
            }

            tables.add(table)
        }


        return tables




    }

}
