package au.com.aldafen.sharedliberaray

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.events.Event
import com.itextpdf.kernel.events.IEventHandler
import com.itextpdf.kernel.events.PdfDocumentEvent
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.action.PdfAction
import com.itextpdf.kernel.pdf.canvas.PdfCanvas
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.ByteArrayOutputStream

// This part of the PDFUtility class builds the photo and social link tables for an
// invoice, the grid of invoice images, and the page background event handlers that
// paint the page backgrounds and coloured bands.
class PDFUtility {


    fun getPhotos(invoice: Invoices):Table{

        // Two columns of 40% each, plus 10% margins on both sides, make up the full page width.
        val table = Table(floatArrayOf(pageWidth*0.4f,pageWidth*0.4f)).setHorizontalAlignment(HorizontalAlignment.CENTER).setMarginLeft(pageWidth/10).setMarginRight(pageWidth/10)

        invoice.photosAttachedencoded.forEachIndexed{ index,item ->

            val bitmap = DbBitmapUtility.decodeImage(item)
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            val byteArrayOutputStream = ByteArrayOutputStream()

            // An item that fails to decode, or whose PNG iText cannot read, is dropped, so later
            // photos shift left into its cell.
            bitmap?.let {

                // Re-encoding as PNG gives iText a format it can always read, whatever the stored
                // encoding was.
                it.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
                var imageData: ImageData? = null
                try {
                    imageData = ImageDataFactory.create(byteArrayOutputStream.toByteArray())
                } catch (e: com.itextpdf.io.exceptions.IOException) {
                }
                if (imageData != null) {

                    var img = Image(imageData);
                    // The width is fixed at 80% of the column (pageWidth * 0.32) and the height
                    // follows from the aspect ratio, so tall photos grow taller instead of being
                    // squeezed.
                    val ratio = (img.getImageHeight() / img.getImageWidth()); //this will calculate the aspect ratio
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
    fun getReceiptSnsLinks1(invoice:Invoices): Table {

            // Sizes are scaled from a 2480 x 3508 design canvas, which is A4 at 300 dpi, onto the
            // real page size.
            val qrheight = 60 * pageHeight / 3508f
            val orgLogoWidth = 1062 * pageWidth / 2480f
            // The icon column width is a third of the logo width less one and a half icon heights.
            // On A4, qrheight is 60 * 842 / 3508 ≈ 14.4, orgLogoWidth is 1062 * 595 / 2480 ≈
            // 254.8, and (254.8 - 21.6) / 3 ≈ 77.7.
            val qrWidth = (orgLogoWidth - 3 * qrheight / 2) / 3f

            // The first and last columns are spacers that centre the icon columns
            val table = Table(FloatArray(invoice.links.size + 2) { i ->
                if (i == 0) {
                    // Each spacer takes half the width the icons leave free. On A4 (595 x 842 pt)
                    // with three links, qrWidth is about 77.7, so each spacer is 297.5 - 116.6 =
                    // 180.9.
                    pageWidth / 2 - invoice.links.size * qrWidth / 2
                } else if (i == invoice.links.size + 1) {
                    pageWidth / 2 - invoice.links.size * qrWidth / 2
                } else {
                    qrWidth
                }
            }).setHorizontalAlignment(HorizontalAlignment.CENTER)

            // Leading spacer cell; together with the trailing one at the end it keeps the icons in
            // the inner columns.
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

                // A link whose type is not one of the four handled values, or whose custom image
                // fails to decode, adds no cell at all, so the row then has fewer cells than the
                // table has columns.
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
                            // Icons are forced to a square of qrheight whatever their source
                            // aspect ratio.
                            img = img.setAutoScale(false).setWidth(qrheight).setHeight(qrheight);
                            img = img.setHorizontalAlignment(HorizontalAlignment.CENTER)
                                .setTextAlignment(
                                    TextAlignment.CENTER
                                )

                            cell.add(img)
                            if (!link.link.contains("https://") && !link.link.contains("http://")
                            ) {
                                // This rewrites the link on the invoice model itself, so the
                                // change persists after the PDF is built; a link holding either
                                // scheme anywhere in its text is left as is.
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




            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))


            // useAllAvailableWidth lets the computed column widths scale to fit the layout area
            // rather than be taken as absolute points.
            return table.useAllAvailableWidth().setMarginTop(pageHeight * 120f/3508f)
        }



    private fun isArabic(text: String): Boolean {
        return false
    }
    fun loadLicense() {
    }
    class PageBackgroundsEvent1:IEventHandler{
        override fun handleEvent(event: Event?) {


            val docEvent = event as PdfDocumentEvent
            val page = docEvent.page
            val canvas = PdfCanvas(page)
            val size: Rectangle = page.getPageSize()

            // The band colour follows the selected template (templates are numbered from 1)
            val color = colors[SettingsModel(context).newTemplate - 1]
            // The band is 100/3508 of the page height, about 23.8 pt on an A4 page, drawn once at
            // the bottom and once at the top.
            val bandHeight = size.getHeight() * 100.0 / 3508

            // saveState and restoreState keep the fill and stroke colour from leaking into content
            // drawn later on the same page.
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
             * This must be set through shared() before the first page event fires; reading it
             * uninitialised throws UninitializedPropertyAccessException, and every instance reads
             * the same value.
             */
            lateinit var context: Context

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
             * Stores the context in the companion, so a later call replaces it for every handler
             * already registered.
             */
            fun shared(init: Context):PageBackgroundsEvent1{

                context = init
                return PageBackgroundsEvent1()
            }
        }
    }

    class PageBackgroundsEvent:IEventHandler{
        override fun handleEvent(event: Event?) {


            val docEvent = event as PdfDocumentEvent
            val page = docEvent.page
            val canvas = PdfCanvas(page)
            val size: Rectangle = page.getPageSize()

            val google_grey = DeviceRgb(245, 245, 245);

            // Fills the whole page so the later content is drawn on a light grey background
            // instead of white.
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
    private fun getPhotos(invoice: DataTypes.Invoice):ArrayList<Table>{

        val tables = ArrayList<Table>()
        var table = Table(2).useAllAvailableWidth().setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(HorizontalAlignment.CENTER)
        var i =0

        invoice.images.forEach {


            var imageData: ImageData? = null
            try {
                imageData = ImageDataFactory.create(it.getInvoiceImageBitmap())
            } catch (e: com.itextpdf.io.exceptions.IOException) {
            }
            // Images that iText cannot read are skipped and do not count towards the four per
            // table.
            if (imageData != null) {

                // Start a new table after every four images
                if(i == 4){
                    tables.add(table)
                    table =  Table(2).useAllAvailableWidth().setVerticalAlignment(VerticalAlignment.MIDDLE).setHorizontalAlignment(HorizontalAlignment.CENTER)
                    i =0
                }

                val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                cell.setMargin(20f)
                var img = Image(imageData);
                // The ratio is height over width, so a 1000 x 500 image gets a height of 0.5 * 250
                // = 125.
                val ratio = (img.getImageHeight() / img.getImageWidth()); //this will calculate the aspect ratio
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
        // A trailing table is added only if it holds at least one image, so an invoice with no
        // readable images returns an empty list.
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
