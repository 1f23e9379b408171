package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.layout.LayoutArea
import com.itextpdf.layout.layout.LayoutContext
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import com.itextpdf.layout.renderer.IRenderer
import com.itextpdf.layout.renderer.ParagraphRenderer
import java.io.File
import java.io.FileOutputStream

class PDFUtility(private val context: Context) {
    lateinit var document: Document
    private var offset: Float = 0f
    private var pageWidth: Float = 0.toFloat()
    private var pageHeight: Float = 0.toFloat()
    val backColor: DeviceRgb
    val fontColors: Array<DeviceRgb>
    val oldColors: Array<DeviceRgb>
    val colors: Array<DeviceRgb>
    private var fontSize = 5f

    /**
     * Builds a three-column item table whose widths are 2:1:1 of 80% of the page width.
     * useAllAvailableWidth then stretches the table across the text area. It also advances offset
     * as a side effect.
     */
    private fun getReceiptItems1(receipt: Invoices): Table {
        val columnWidth = FloatArray(3)
        columnWidth[0] = pageWidth * 0.8f / 2
        columnWidth[1] = pageWidth * 0.8f / 4
        columnWidth[2] = pageWidth * 0.8f / 4
        val tableModel = Table(columnWidth).useAllAvailableWidth()
        for (fbitem in receipt.items) {
            // Each item row adds a fixed share of the page height to offset, scaled by fontSize.
            // With A4 (842 points) and fontSize 5 that is 842 * 130 / 3508 * 0.5, about 15.6
            // points per item.
            offset += pageHeight * 130f / 3508f * fontSize / 10f
            val itemCell1 = Cell(1, 1).setBorder(Border.NO_BORDER)

            val paragraphItemCell1 =
                    Paragraph(if (fbitem.discountType == -1) fbitem.description else fbitem.name)
            paragraphItemCell1.setTextAlignment(TextAlignment.LEFT)
            // Sizes are written as pixel counts out of 3508 (the A4 height in pixels at 300 dpi)
            // times the real page height, so they scale with the paper type. With A4 and fontSize
            // 5 the text is about 6 points.
            paragraphItemCell1.setFontSize(pageHeight*50f/3508f * fontSize/10f)
            paragraphItemCell1.setMarginTop(0f)
            paragraphItemCell1.setMarginBottom(pageHeight * 80f / 3508f)
            paragraphItemCell1.setPadding(0f)
            paragraphItemCell1.setMultipliedLeading(1f)
            val itemfont1 = FontController.getFontPath(context, 14)
            paragraphItemCell1.setFont(itemfont1)
            itemCell1.add(paragraphItemCell1)
            tableModel.addCell(itemCell1.setMarginTop(0f).setMarginBottom(0f).setPadding(0f))

            val itemCell2 = Cell(1, 1).setBorder(Border.NO_BORDER)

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
            val paragraphItemCell4 = Paragraph(
                    if (fbitem.discountType == 1
                            || fbitem.discountType == 3
                    ) {
                        // Discount types 1 and 3 show qty * rate as a percentage; every other type
                        // shows it as currency.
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
        // Short lists are padded below so the figures keep roughly the same position. With 1 item
        // on A4 the margin is 3 * 100 * 842 / 3508, about 72 points.
        if(receipt.items.size < 4){
            tableModel.setMarginBottom(((4-receipt.items.size)*100*pageHeight/3508))
        }

        return tableModel
    }

    /**
     * Lays the paragraph out in a 1000 by 100 area attached to the document renderer, so inherited
     * fonts apply, and returns its widest unwrapped width. The cast holds because a Paragraph's
     * renderer is a ParagraphRenderer.
     */
    fun getRealParagraphWidth(doc: Document, paragraph: Paragraph): Float {
        // Create layout context with required sizes
        val renderer: IRenderer = paragraph.createRendererSubTree()
        renderer.setParent(doc.renderer)
        val layoutContext =
                LayoutContext(LayoutArea(1, Rectangle(1000f, 100f)))
        renderer.layout(layoutContext)

        val paragraphRenderer = renderer as ParagraphRenderer

        // Get the minimum/maximum width of the paragraph
        return paragraphRenderer.minMaxWidth.maxWidth
    }

    /**
     * Writes the invoice to filesDir under its serial with slashes removed, replacing any earlier
     * file of that name. Any exception during building returns null, and a partly written file may
     * be left behind.
     */
    private fun createReceiptPDF5(invoice: Invoices): File? {
        try {
            val pdfFile = File(context.filesDir, invoice.serial.replace("/", "") + ".pdf")
            if (pdfFile.exists()) {
                pdfFile.delete()
            }
            // Paper type 0 gives A6 and 1 gives A4. Any other value gives a 297 by 503 point page.
            val pageSize = when (SettingsModel(context).getPaperType()) {
                0 -> PageSize.A6
                1 -> PageSize.A4
                else -> PageSize(297f, 503f)
            }
            // The page size is stored in the fields because the table builders size columns and
            // fonts from pageWidth and pageHeight, so it must be set before any of them run.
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
            val headerColumns = FloatArray(2)
            // Two equal header columns share 90% of the page width.
            headerColumns[0] = pageWidth * 0.9f / 2
            headerColumns[1] = pageWidth * 0.9f / 2

            val tableModel = Table(headerColumns)
            tableModel.useAllAvailableWidth()

            //Header Table Cells
            val table1 = getReceiptHeader5(invoice)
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
            // The header cells fill the 2-column table row by row. Company data and header go in
            // the first row, and the customer block plus an empty filler cell go in the second.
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
            // getReceiptItems is called twice. The copy placed in itemTable is never added to the
            // document; only the second table is.
            headingCellItem1.add(getReceiptItems(invoice))
            itemTable.addCell(headingCellItem1)
            document.add(getReceiptItems(invoice))

            document.add(getReceiptFigures(invoice))

            //Comments
            document.add(getReceiptComments(invoice))
            val signTableModel = getSignature1(invoice)
                .setMarginLeft(pageWidth/20f)
                .setMarginRight(pageWidth/20f)
            // The signature table is laid out once against a full page area only to measure its
            // height; the trial render is thrown away and the table itself is added afterwards.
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
            // currentArea's bBox bottom sits at the page's bottom margin, so its top is the height
            // still free on the current page; this is compared with the signature's trial height.
            val documentRemainingHeight = document.renderer.currentArea.bBox.top
            // The signature moves to a new page when it does not fit with 5% of the page height to
            // spare. On A4 (842 points tall) that spare is about 42 points.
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

            // The free height is read before the footer is measured, after the signature has been
            // added, so it reflects where the signature ended.
            val documentRemainingHeight2 = document.renderer.currentArea.bBox.top
            val testTableRenderer2 =
                footerTable.createRendererSubTree().setParent(document.renderer)
            val layoutContextTestTable2 = LayoutContext(LayoutArea(0, pageSize))
            val testTableLayout2 = testTableRenderer2.layout(layoutContextTestTable2)
            val testTableWidth2 = testTableLayout2.occupiedArea.bBox.height

            // The footer is pinned to the bottom of the current page only when it fits with 20
            // points to spare. Otherwise it starts a fresh page at the top.
            if(testTableWidth2+20 < documentRemainingHeight2) {
                val documentRemainingHeightFinal = documentRemainingHeight2 - 20
                val newTableModel = Table(1)
                newTableModel.setVerticalAlignment(VerticalAlignment.BOTTOM)
                    .setBorder(Border.NO_BORDER).useAllAvailableWidth()
                val newTableCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                // The wrapper cell and table are both given the whole remaining height, and the
                // cell aligns its content to the bottom, so the footer lands at the foot of the
                // page rather than under the comments.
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


            // Photos, when any are attached, always start on their own page after the footer.
            if (invoice.photosAttachedencoded.size > 0) {
                document.add(AreaBreak(pageSize))
                document.add(getPhotos(invoice).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
            }


            // The final page is optional and is placed after the photos. Its left and right
            // margins are each a tenth of the page width.
            if(invoice.showLastPage) {
                document.add(AreaBreak(pageSize))
                document.add(getReceiptFinalPage1(invoice).useAllAvailableWidth().setMarginRight(pageWidth/10f).setMarginLeft(pageWidth/10f).setMarginTop(pageHeight/20f).setMarginBottom(pageHeight/20f))
            }

            // Closing the document flushes and closes the writer and file stream. The file is only
            // complete after this call.
            document.close()

            return pdfFile
        } catch (ex: Exception) {
            return null
        }
    }

    /**
     * Same flow as createReceiptPDF5, but with a single-column header in which the company table
     * sits above the receipt header.
     */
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
            // With useAllAvailableWidth the single 300-point column is stretched to the text area,
            // so the 300 only acts as a relative width.
            headerColumns[0] = 300f

            val tableModel = Table(headerColumns)
            tableModel.useAllAvailableWidth()

            //Header Table Cells
            val headerCell1 =
                    Cell(1, 1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP)
                            .setTextAlignment(TextAlignment.CENTER)
            val table1 = getReceiptHeader(invoice)
            val table2 = getReceiptCompanyDataTable(invoice)
            // Both header tables are padded with empty borderless cells until their row counts
            // match. For 4 rows against 6, two cells go into the shorter one.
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

    /**
     * Borderless, unpadded cell 5% of the page wide, used as horizontal spacing. It reads
     * pageWidth, so it must be called after the page size is set.
     */
    private fun createMarginCell(): Cell {
        return Cell(1, 1)
            .setBorder(Border.NO_BORDER)
            .setWidth(pageWidth * 0.05f)
            .setMargin(0f)
            .setPadding(0f)
    }

}
