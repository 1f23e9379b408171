package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.borders.SolidBorder
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.TextAlignment
import java.io.IOException

class PDFUtility(private val context: Context, private val solidColor: SolidBorder) {

    // Header row, one row per item, blank rows up to ten items, then a closing bottom border.
    @Throws(IOException::class)
    private fun getItems(paystub: Invoices): Table {
        // Eighteen grid columns. Each row must span exactly 5 + 10 + 1 + 1 + 1 = 18 so cells line
        // up under the headers. Changing one span means changing the others or this count.
        val items =  Table(18).useAllAvailableWidth()
        // Header cells drop only their left and right borders. Their default top and bottom
        // borders frame the header band.
        var itemColumn = Cell(1, 5).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        itemColumn.setBackgroundColor(color)
        var itemHeader = Paragraph(SettingsModel(context).invoiceItemTitle)
        itemHeader.setFontSize(12F)
        // One bold font is created per call and shared by all five header cells.
        val font: PdfFont = PdfFontFactory.createFont("Helvetica-Bold")
        itemHeader.setFont(font)
        itemHeader.setMarginTop(0F)
        itemHeader.setMarginBottom(0F)
        itemHeader.setPadding(0F)
        // Leading 1 and zero margins and padding keep each line at the font height. This matches
        // the tight rows used in every cell of the table.
        itemHeader.setMultipliedLeading(1F)
        itemColumn.add(itemHeader)
        itemColumn.setMarginTop(0F)
        itemColumn.setMarginBottom(0F)
        // Two points of vertical padding inside the shaded header gives the band a little height.
        // Item rows do not get this padding.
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
        // The quantity header is centred to match the centred quantity values below it.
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
            // Item cells have no borders, so body rows sit unruled between the header and the
            // closing rule.
            itemColumn = Cell(1, 5).setBorder(Border.NO_BORDER)
            itemHeader = Paragraph(item.name)
            itemHeader.setFontSize(12F)
            itemHeader.setMarginTop(0F)
            itemHeader.setMarginBottom(0F)
            itemHeader.setPadding(0F)
            itemHeader.setMultipliedLeading(1F)
            // Regular Helvetica is used for item text so it differs from the bold header.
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
            // The amount is qty times rate, worked out here and shown in the last cell. Qty 2 at
            // rate 15 shows 30 with the currency applied.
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
            // Centred to sit under the centred quantity header.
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
        // Pads the table to a fixed height of ten item rows. The range is inclusive, so 3 items
        // give 3..9, which is 7 blank rows, and no items give 10. With ten or more items the range
        // is empty and nothing is added.
        for (x in paystub.items.size..9) {
            // Each filler row is one cell spanning all 18 columns, fixed at 12 points high.
            itemColumn = Cell(1, 18).setBorder(Border.NO_BORDER)
            itemColumn.setHeight(12F)
            items.addCell(itemColumn)
        }
        // The closing row keeps only a bottom border, drawn with the border passed to the
        // constructor, to rule off the item area after any padding.
        itemColumn = Cell(1, 18).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            .setBorderTop(Border.NO_BORDER)
            .setBorderBottom(solidColor)
        itemColumn.setHeight(12F)
        items.addCell(itemColumn)
        // Ten points of space above and below separate the table from the blocks around it.
        items.setMarginTop(10F)
        items.setMarginBottom(10F)

        return items
    }

    /**
     * Same layout as the Invoices overload: a header row, item rows, blank rows up to ten, then a
     * closing rule. The name column uses item.title, and the amount column uses item.value.
     */
    private fun getItems(paystub: DataTypes.Invoice): Table {
        val items =  Table(18).useAllAvailableWidth()
        // The spans must add up to the 18 columns set on the table above.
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
            // The first column shows the item title, spanning 5 of the 18 columns.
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
            // In this overload the amount comes from item.value as given, not from qty times rate.
            // The last cell can therefore differ from rate times qty.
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
            // Centred to sit under the centred quantity header.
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
        // Filler rows work the same as in the other overload. With fewer than ten items the table
        // keeps a steady height, and with ten or more nothing is added.
        for (x in paystub.items.size..9) {
            itemColumn = Cell(1, 18).setBorder(Border.NO_BORDER)
            itemColumn.setHeight(12F)
            items.addCell(itemColumn)
        }
        // Only the bottom edge is drawn, closing the item area with the border passed to the
        // constructor.
        itemColumn = Cell(1, 18).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            .setBorderTop(Border.NO_BORDER)
            .setBorderBottom(solidColor)
        itemColumn.setHeight(12F)
        items.addCell(itemColumn)
        items.setMarginTop(10F)
        items.setMarginBottom(10F)

        return items
    }

}
