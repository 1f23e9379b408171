package au.com.aldafen.sharedliberaray

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import au.com.aldafen.sharedliberaray.models.Payslips
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.Color
import com.itextpdf.kernel.colors.ColorConstants
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.borders.SolidBorder
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.File
import java.io.IOException

class PDFUtility(val context: Context) {

    private var fontSize: Float
    private var headerAlign: Int
    private var itemsAlign: Int
    private val solidColor: SolidBorder
    private val template : Int
    /**
     * Settings are read once when the object is built. A change to currency, logo height,
     * alignment, template or font size needs a new PDFUtility instance.
     */
    private val currency : String = SettingsModel(context).currency
    private var logoVisible = false
    private var logoHeight: Float = SettingsModel(context).logoHeight
    /**
     * A neutral grey (180/255 per channel) in the RGB colour space, used for every solid border
     * this class draws.
     */
    private val bColor: Color = Color.makeColor(
        ColorConstants.GREEN.colorSpace,
        floatArrayOf(180 / 255f, 180 / 255f, 180 / 255f)
    )
    private val fontColors: Array<DeviceRgb> = arrayOf(DeviceRgb(0, 0, 0), DeviceRgb(0, 0, 0),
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

    private val backColor: DeviceRgb = DeviceRgb(245, 245, 245)
    private val colors = arrayOf(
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

    var isInvoice: Boolean = false

    private var offset: Float = 0f

    private var maxCustomerWidth: Float = 0f

    private var fontUsed: PdfFont
    private var fontBoldUsed: PdfFont
    private val fontDateColor: DeviceRgb = DeviceRgb(177, 177, 177)
    /**
     * This must be assigned before any member that uses it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var document: Document

    init{
        // The border is 1 point wide in the grey above.
        solidColor = SolidBorder(bColor,1f)
        headerAlign = SettingsModel(context).headerAlign
        itemsAlign = SettingsModel(context).itemsAlign

        fontUsed = FontController.getFontPath(context, 0)
        // The bold font is always standard Helvetica-Bold, whatever font FontController returns
        // for the regular text.
        fontBoldUsed = PdfFontFactory.createFont("Helvetica-Bold")

        template = SettingsModel(context).template
        fontSize = SettingsModel(context).fontSize
    }


    var pageHeight = 0F
    private var pageWidth = 0F

    @Throws(IOException::class)
    fun showPDF(pdfFile: File): ArrayList<Bitmap>{
        val list = ArrayList<Bitmap>()

        val renderer = PdfRenderer(
            ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        )

        val pageCount = renderer.pageCount
        for (i in 0 until pageCount) {
            val page = renderer.openPage(i)
            // Each bitmap is ARGB_8888 at the page's own size, so a 612 x 792 page costs 612 * 792
            // * 4 = 1,938,816 bytes. All pages stay in memory at once.
            val bmp = newBitmap(page.width, page.height)
            // A null clip and a null transform draw the whole page scaled to the bitmap, which
            // matches the page size here.
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            // A page has to be closed before the next one can be opened
            page.close()
            list.add(bmp)
        }

        return list

    }

    private fun newBitmap(width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A new ARGB_8888 bitmap starts fully transparent, and PdfRenderer draws only the page
        // content, so the white fill gives the page its paper background.
        canvas.drawColor(android.graphics.Color.WHITE)
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        return bitmap
    }


    private fun getPaystubHeader(payStub: DataTypes.PayStub): Table{
        // A single column with full width, so every detail line is its own row under the heading.
        val table  = Table(1).useAllAvailableWidth()

        val rowCell= Cell(1, 1).setBorder(Border.NO_BORDER)
        // An empty title falls back to the default heading "Paystub".
        val title = Paragraph(if(payStub.title.length > 0) payStub.title else "Paystub")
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
        payStub.details.forEach {
            val rowCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var text = it.text
            // Date entries are stored as dd-MM-yyyy and shown in the user's date format
            if(it.type == 2 || it.type == 12 || it.type == 13){
                // stringToDate is given the fixed storage pattern, so an entry saved in any other
                // layout will not parse as intended.
                text = dateToString( stringToDate(text, "dd-MM-yyyy"), SettingsModel(context).dateFormat)
            }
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
        // A null details list adds no rows, so the table then holds only the heading.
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

    private fun getCompanyDataTable():Table{
        val table = Table(1).useAllAvailableWidth()
        // The table has one row per stored profile item, in the order the query returns them.
        val list = DatabaseHandler(context).queryProfileItems()
        table.setVerticalAlignment(VerticalAlignment.TOP)
        list.forEach {

            val rowCell= Cell(1, 1).setBorder(Border.NO_BORDER)
            var data = Paragraph(it.text)

            when(it.type){
                DataTypes.ProfileEntryType.LOGO -> {
                    try{
                        // Image bytes that iText cannot decode are ignored. The cell is still
                        // added, so the table keeps one row per profile item.
                        var info = ImageDataFactory.create(it.imageBytes)
                        val image = Image(info).setAutoScale(true)
                        // The row is fixed at 45 points. Auto-scaling fits the logo inside that
                        // height whatever its pixel size.
                        val frameHeight = 45F
                        rowCell.add(image)
                        rowCell.setHeight(frameHeight)
                    } catch (e : com.itextpdf.io.exceptions.IOException){}

                }
                // The name row uses a larger bold font with zero margins and padding, so it sits
                // tight against the rows below it.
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
                    // Items with empty text still add an empty, borderless cell rather than being
                    // skipped.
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
            table.addCell(rowCell)
        }

        return table
    }

    /**
     * Returns the theme colour for the current app and template. It reads settings and package
     * info on each call, so the result follows the current settings rather than the ones captured
     * at construction.
     */
    fun getColor(): Color{
        val tmpColor: Color

        // The receipt app picks its colour from the chosen template, the others from the old template setting
        if( context.packageManager.getPackageInfo(context.packageName, 0).packageName == "au.com.aldafen.receiptmaker"){
            // newTemplate is treated as 1-based, so a value of 1 picks colors[0]; a value of 0 or
            // one above colors.size throws ArrayIndexOutOfBoundsException.
            tmpColor = colors[SettingsModel(context).newTemplate - 1]
        }
        else{
            // Only templates 1 and 2 have a tint; every other value, including 0, falls back to
            // white.
            tmpColor = when(template){
                1 -> Color.makeColor(ColorConstants.GREEN.colorSpace, floatArrayOf(218 / 255f, 226 / 255f, 245 / 255f))
                2 -> Color.makeColor(ColorConstants.GREEN.colorSpace, floatArrayOf(234 / 255f, 234 / 255f, 234 / 255f))
                else -> ColorConstants.WHITE
            }
        }

        return tmpColor
    }


}
