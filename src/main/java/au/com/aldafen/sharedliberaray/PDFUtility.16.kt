package au.com.aldafen.sharedliberaray

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import au.com.aldafen.sharedliberaray.models.Invoices

import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.kernel.pdf.action.PdfAction
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date

class PDFUtility(private val context: Context) {

    private var pageWidth: Float = 0f
    private var pageHeight: Float = 0f
    private var fontSize: Float = 0f





    /**
     * Returns an empty five-column table when the signature is hidden or its image cannot be
     * loaded, so callers can always add the result.
     */
    private fun getSignature(invoice: DataTypes.Invoice): Table {
            val font = PdfFontFactory.createFont(helveticaBold)

            // Create a table for signature with 5 columns (2 for signature, 3 for empty space)
            val table = Table(5).useAllAvailableWidth()

            // Load the signature image, if available
            var image: ImageData? = null
            // A signature that the image library cannot parse is dropped silently and no signature
            // block is drawn, but the table is still returned with its top margin.
            try {
                image = ImageDataFactory.create(invoice.getSignatureBytes())
            } catch (ignored: com.itextpdf.io.exceptions.IOException) {
            }

            // Check if the signature should be shown and the image is available
            if (invoice.showSignature && image != null) {
                // Create a subtable to arrange the signature details and date
                val tableSub = Table(2)
                // The subtable holds two rows: image and date, then the two title cells whose only
                // border is the top one, drawing a line over each title.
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
                // Fills the remaining three of the five columns so the signature sits in the left
                // two fifths.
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

    @Throws(IOException::class)
    fun getSignature1(invoice: Invoices): Table {
        PdfFontFactory.createFont(helveticaBold)

        // Create a single-column table, replaced by a 4-column one when the signature is shown
        var table = Table(1).useAllAvailableWidth().setMarginBottom(50 * pageHeight / 3508)

        // Load the signature image, if available
        val signImage0 = invoice.signImageStr
        // A missing or undecodable signature leaves image null, which makes this method return the
        // empty one-column table.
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

            // The table has four equal columns, so the signature block fills cells in row order:
            // two blanks, image, date, then two blanks, title, date title. Changing the column
            // count shifts every cell after it.
            table = Table(floatArrayOf(pageWidth*0.2f,pageWidth*0.2f,pageWidth*0.2f,pageWidth*0.2f)).useAllAvailableWidth()
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
            table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))

            // Add the signature image to the subtable
            val signRect = 20f
            val img = Image(image)

            val height:Float = img.imageHeight
            val width:Float = img.imageWidth

            val cellImage = Cell(1, 1).setBorder(Border.NO_BORDER) // Remove cell borders
            // Width is derived from the image's aspect ratio so the signature keeps its shape at a
            // fixed 20pt height; e.g. a 400x100 image gives 20 / (100/400) = 80pt wide. A
            // zero-width image would divide by zero here.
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
            // signDateAndroid is read as epoch milliseconds by Date; the month prints as an
            // abbreviated name, e.g. 05/Mar/2024 style.
            val signDate = dateToString(Date(dbDate),"dd/MMM/yyyy")
            val dateP = signDate
            // 34/3508 of the page height; on an 842pt page this is about 8.2pt.
            val paragraphDate = Paragraph(dateP).setFontSize(34 * pageHeight / 3508).setTextAlignment(
                TextAlignment.RIGHT)
            paragraphDate.setVerticalAlignment(VerticalAlignment.BOTTOM)
            paragraphDate.setFont(fontPath)
            cellDate.add(paragraphDate)
            cellDate.setVerticalAlignment(VerticalAlignment.BOTTOM)
            // Add the date cell to the subtable
            table.addCell(cellDate)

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

    private fun getReceiptPromoLinks(invoice: DataTypes.Invoice): Table {
            val font = PdfFontFactory.createFont(helveticaBold)

            // commentsTitle holds link ids separated by "*"; each piece goes through tryInt before
            // the database lookup.
            if (invoice.commentsTitle.length > 0) {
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
                    // A new handler is opened for every id in the list.
                    val dbHandler = DatabaseHandler(context)
                    val tmpSNSLink =
                        dbHandler.selectSNSLink(snsLinkId)

                    var imageId: Int? = null
                    if (tmpSNSLink != null) {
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
                    // An image id of 0 means the picture comes from the stored encoded photo
                    // rather than an app resource. decodeResource is tried first and its result is
                    // replaced here.
                    if (imageId != null && imageId == 0) {
                        // tmpSNSLink is non-null whenever imageId is set, because imageId is only
                        // taken from it.
                        bmp = DbBitmapUtility.getImage(tmpSNSLink!!.photoEncoded)
                    }

                    // Compress bitmap and add it to image data

                    if (bmp != null) {
                        // Re-encoding as PNG gives the image library a byte format it can read
                        // regardless of how the bitmap was obtained.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        var image: ImageData? = null

                        try {
                            image = ImageDataFactory.create(stream.toByteArray())
                        } catch (ignored: com.itextpdf.io.exceptions.IOException) {
                        }

                        if (image != null) {
                            val imgLink = Image(image)
                            // Height over width, used to keep each icon's proportions at the fixed
                            // QR_IMAGE_WIDTH; a 200x100 icon becomes 20 wide and 10 high.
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
                            // The caption cell is kept at least 15 tall so short icons still leave
                            // room for the text; a 10-high icon still reserves 15.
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
                            // Sums each row's height plus its top margin; rows whose image fails
                            // to load add nothing.
                            totalImageLabelHeight += addHeight + labelHeight
                        }
                    }
                }
                // The group table is fixed to the summed row height.
                height = totalImageLabelHeight
                tableGroup.setHeight(height)
                return tableGroup
            } else {
                // An empty title yields an empty full-width table rather than null.
                return Table(1).useAllAvailableWidth()
            }
        }

    private fun getReceiptSnsLinks(invoice: DataTypes.Invoice): Table {

            // tax2Title holds "*"-separated link ids laid out as one row of icons.
            if (invoice.tax2Title.length > 0) {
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
                            // The row is as tall as the tallest icon plus its 4 top margin.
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



    fun getReceiptFooter1(invoice: Invoices): Table {
        val fontPath = FontController.getFontPath(context, 13)
        val tableNotes = Table(1)
            .setHorizontalAlignment(HorizontalAlignment.CENTER)
            .useAllAvailableWidth()

        // Display weblink
        val weblinkCell = Cell(1,1)
            .setBorder(Border.NO_BORDER)
        // Each footer row appears only when its text is non-empty, so an empty invoice gives a
        // table with no rows.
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
            val pdfActionEmail =
                PdfAction.createURI("mailto:" + invoice.emailLink)
            emailCell.setAction(pdfActionEmail)
            tableNotes.addCell(emailCell)
        }

        // Display footer notes
        if(invoice.notes.length>0) {
            var cellNotes = Cell(1,1)
                .setBorder(Border.NO_BORDER)
            val labelNotes = Paragraph(invoice.notes)
                .setTextAlignment(TextAlignment.CENTER)
            labelNotes.setFontSize(34 * pageHeight / 3508)
            labelNotes.setFont(fontPath)
            cellNotes.add(labelNotes)
            tableNotes.addCell(cellNotes)
        }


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
        // The text shown is lastPage, but the click target is built from webLink.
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
         * Width in points for every link icon; heights follow each image's ratio.
         */
        private const val QR_IMAGE_WIDTH = 20f


        /**
         * Built-in PDF standard font name, used where no custom font file is loaded.
         */
        private const val helveticaBold = "Helvetica"

    }
}
