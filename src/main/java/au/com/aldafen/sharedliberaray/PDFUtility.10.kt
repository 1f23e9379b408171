package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.colors.ColorConstants
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.borders.SolidBorder
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.BaseDirection
import com.itextpdf.layout.properties.TextAlignment

/**
 * Builds iText tables for receipt PDFs. The fonts and fontColors must be assigned before any table
 * builder runs, because they are lateinit.
 */
class PDFUtility(private val context: Context, printManager: PrintManager?) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so every
     * builder that sets fontUsed or fontBoldUsed depends on it being set first.
     */
    private lateinit var fontUsed: PdfFont
    private lateinit var fontBoldUsed: PdfFont
    private var fontSize = 8f
    /**
     * A zero width is passed, so the divider rule draws at the thinnest width the renderer allows
     * rather than at a fixed thickness.
     */
    private val solidColor: SolidBorder = SolidBorder(ColorConstants.BLACK, 0f)
    private var itemsAlign = 0
    private lateinit var fontColors: Array<DeviceRgb>
    /**
     * The width of the five-column receipts table and its side margins are derived from this
     * value.
     */
    private var pageWidth = 200f
    var offset = 0f

    /**
     * Lays out a three-column table with a shaded header row, one row per item, blank filler rows
     * and a bottom rule. Columns are quantity, title and amount.
     */
    private fun getReceiptItems(receipt: DataTypes.Invoice): Table {

        // useAllAvailableWidth makes these widths proportions of the page, not points. With 50,
        // 190 and 60 the columns take about 17%, 63% and 20%.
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
        // This title is fixed at 8f, while the other headers follow fontSize, so changing fontSize
        // leaves it unchanged.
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

        // Each item adds exactly three cells, which keeps the rows aligned with the three columns.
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
            val dividerCell1 = Cell(1, 3).setBorder(Border.NO_BORDER)
            dividerCell1.setHeight(fontSize)
            table.addCell(dividerCell1)
        }

        // When there are four or more items the filler loop above runs zero times, because the
        // range is empty. An empty list gets four blank rows.
        val dividerCell = Cell(1, 3)
            .setBorderLeft(Border.NO_BORDER)
            .setBorderRight(Border.NO_BORDER)
            .setBorderTop(Border.NO_BORDER)
            .setBorderBottom(solidColor)

        // Only the bottom border is drawn, which forms a single rule under the item rows.
        dividerCell.setHeight(8f)
        table.addCell(dividerCell);

        table.setMarginTop(1f)
        table.setMarginBottom(1f)

        return table
    }


    private fun getReceiptsTable(
        head: List<String>,
        body: List<List<String>>
    ): Table {

        // With pageWidth 200, each column is 200 * 0.9 / 5 = 36. The total of 180 plus the
        // 10-point margins on each side gives 200.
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
        // Cells fill left to right, so each body row must hold five values to stay aligned with
        // the five header columns.
        for (header in head) {

            val headerCell =
                Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(
                    Border.NO_BORDER
                )
            headerCell.setBackgroundColor(getColor())

            val headerTitle = Paragraph(header)
                .setTextAlignment(TextAlignment.CENTER)
            headerTitle.setFontSize(8f)
            headerTitle.setFont(fontBoldUsed)
            // newTemplate is used as a 1-based index. It must fall between 1 and fontColors.size,
            // or an index exception is thrown.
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
                // With fontSize 8, the row height is 12.
                contentCell.setHeight(fontSize * 1.5f)
                contentCell.setMarginTop(0f)
                contentCell.setMarginBottom(0f)
                contentCell.setPaddingBottom(0f)
                table.addCell(contentCell)
            }
        }

        // These margins are 5% per side, which matches the 0.9 factor used in the column widths.
        table.setMarginLeft(pageWidth * 0.05f)
        table.setMarginRight(pageWidth * 0.05f)
        table.setMarginTop(1f)
        table.setMarginBottom(1f)

        return table
    }


    /**
     * This version differs from the one above in three ways. It colors the header text by
     * template, shows the description title, and treats rows by discountType.
     */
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
        // newTemplate is a 1-based index here too, and it must lie within fontColors.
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

            // Only rows with discountType -1 show a quantity, formatted with zero decimals. All
            // other rows leave the cell blank.
            val qty = Paragraph(
                if (item.discountType != -1)
                    ""
                else
                    item.qty.toFormatString(
                        context,
                        decimalPoint = 0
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
            // The height is fixed at 1.5 times fontSize, 12 points at size 8, so the three cells
            // of a row line up.
            qtyCell.setHeight(fontSize * 1.5f)
            qtyCell.setMarginTop(0f)
            qtyCell.setMarginBottom(0f)
            qtyCell.setPaddingBottom(0f)
            table.addCell(qtyCell)

            // itemNameCell is never added to the table. Only itemContentCell fills the middle
            // column.
            val itemNameCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            val itemContentCell = Cell(1, 1).setBorder(Border.NO_BORDER)

            itemContentCell.setHeight(fontSize * 1.5f)

            // Arabic text is laid out right-to-left with a font that has Arabic glyphs
            if (isArabic(item.name)) {
                // The script check looks at item.name, but the text shown is description when
                // discountType is -1. The description is then shaped as Arabic only when the name
                // is Arabic.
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

            val amount = Paragraph(
                when {
                    // Types 1 and 3 print rate times qty as a percentage, and every other type
                    // prints it as currency. For example, rate 10 and qty 1 gives a percentage
                    // string built from 10.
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


}
