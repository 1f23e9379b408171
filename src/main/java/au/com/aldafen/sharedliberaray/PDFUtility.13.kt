package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.BaseDirection
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.IOException

    class PDFUtility(private val context: Context? = null) {

//region Variables
        private var pageWidth: Float = 28101f
        private var pageHeight: Float = 35019f

        var fontSize = 22F
        private val fontDateColor: DeviceRgb = DeviceRgb(0, 0, 0)
        private var fontUsed: PdfFont? = null
        private var itemsAlign: Int = 0
        private var offset: Float = 0f
//endregion

        private fun getReceiptFigures(invoice: Invoices): Table {

            val columnWidths = floatArrayOf(60f, 180f, 60f)
            val table = Table(columnWidths).useAllAvailableWidth()

            val invoiceFigures: ArrayList<DataTypes.InvoiceFigures> = ArrayList<DataTypes.InvoiceFigures>()
            // Subtotal and Total both read invoice.amount, so the two rows always print the same
            // value.
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.subtotalTitle, invoice.amount, DataTypes.FiguresType.Subtotal.type, invoice.subtotalShow && (invoice.subtotalTitle.length > 0 || invoice.amount != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.discountTitle, invoice.discount, DataTypes.FiguresType.Discount.type, invoice.discountShow && (invoice.discountTitle.length > 0 || invoice.discount != 0.0)))
            // The tax rows ignore the title and amount: the first shows whenever taxType is
            // non-zero, the second only when taxType is 2, and both use the Tax1 type, so Total
            // styling never applies to them.
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle, invoice.tax, DataTypes.FiguresType.Tax1.type, (invoice.taxType != 0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle2, invoice.tax2, DataTypes.FiguresType.Tax1.type, (invoice.taxType == 2)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.totalTitle, invoice.amount, DataTypes.FiguresType.Total.type, invoice.totalShow && (invoice.totalTitle.length > 0 || invoice.amount != 0.0)))
            // The change row shows invoice.unpaid under changeTitle, with the BalanceDue type; the
            // separate balance-due row below uses balanceDueValue with UnPaidBalanceDue.
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.changeTitle, invoice.unpaid, DataTypes.FiguresType.BalanceDue.type, invoice.unPaidShow && (invoice.changeTitle.length > 0 || invoice.unpaid != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.paidTitle, invoice.paid, DataTypes.FiguresType.PaidAmount.type, invoice.paidShow && (invoice.paidTitle.length > 0 || invoice.paid != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.balanceDueTitle, invoice.balanceDueValue, DataTypes.FiguresType.UnPaidBalanceDue.type, invoice.balanceDueShow && (invoice.balanceDueTitle.length > 0 || invoice.balanceDueValue != 0.0)))

            for (item in invoiceFigures) {
                if (item.visible) {
                    var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    var text = Paragraph(item.title)
                    text.setFont(fontUsed)
                    text.setMarginTop(0f)
                    text.setMarginBottom(0f)
                    text.setPadding(0f)
                    if (item.type == DataTypes.FiguresType.Total.type) {
                        // Fig. rows here use fontSize * 11 / 9, for example 22 * 11 / 9 is about
                        // 26.9; the DataTypes.Invoice overload uses plain fontSize instead.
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
                    // The empty middle cell fills the wide 180 column, so title and value stay in
                    // the outer columns; removing it breaks the three-cells-per-row alignment.
                    table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
                    var valueCell = Cell(1, 1).setBorder(Border.NO_BORDER)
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

            // The three widths add up to 0.8 of pageWidth and the margins take another 0.1, so a
            // row spans 0.9 of pageWidth; useAllAvailableWidth can still stretch the columns
            // proportionally.
            val columnWidths = floatArrayOf(0.3f * pageWidth, pageWidth * 0.25f, pageWidth * 0.25f)
            val table = Table(columnWidths).useAllAvailableWidth().setMarginLeft(pageWidth * 0.05f).setMarginRight(pageWidth * 0.05f)
            // Space above each row, scaled to the page height
            val rowMargin = pageHeight * 50f / 3508f * fontSize / 10f + 5f

            val invoiceFigures: ArrayList<DataTypes.InvoiceFigures> = ArrayList<DataTypes.InvoiceFigures>()
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.subtotalTitle, invoice.amount, DataTypes.FiguresType.Subtotal.type, invoice.subtotalShow && (invoice.subtotalTitle.length > 0 || invoice.amount != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.discountTitle, invoice.discount, DataTypes.FiguresType.Discount.type, invoice.discountShow && (invoice.discountTitle.length > 0 || invoice.discount != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle, invoice.tax, DataTypes.FiguresType.Tax1.type, (invoice.taxType != 0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.taxTitle2, invoice.tax2, DataTypes.FiguresType.Tax1.type, (invoice.taxType == 2)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.totalTitle, invoice.amount, DataTypes.FiguresType.Total.type, invoice.totalShow && (invoice.totalTitle.length > 0 || invoice.amount != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.changeTitle, invoice.unpaid, DataTypes.FiguresType.BalanceDue.type, invoice.unPaidShow && (invoice.changeTitle.length > 0 || invoice.unpaid != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.paidTitle, invoice.paid, DataTypes.FiguresType.PaidAmount.type, invoice.paidShow && (invoice.paidTitle.length > 0 || invoice.paid != 0.0)))
            invoiceFigures.add(DataTypes.InvoiceFigures(0, invoice.balanceDueTitle, invoice.balanceDueValue, DataTypes.FiguresType.UnPaidBalanceDue.type, invoice.balanceDueShow && (invoice.balanceDueTitle.length > 0 || invoice.balanceDueValue != 0.0)))

            // Both fonts are loaded once before the loop so every row shares them instead of
            // loading one per cell.
            val titleFont = FontController.getFontPath(context, 13)
            val totalFont = FontController.getFontPath(context, 11)

            for (item in invoiceFigures) {
                if (item.visible) {
                    // offset only ever grows here: each visible row adds its font size plus
                    // rowMargin, and nothing in this method resets it, so a second call keeps
                    // adding to the previous total.
                    offset += pageHeight * 50f / 3508f * fontSize / 10f + rowMargin
                    // Every visible figure adds exactly three cells (blank, title, value), which
                    // keeps each figure on its own row of the three-column table; dropping one
                    // shifts every later figure into the wrong column.
                    table.addCell(Cell(1, 1).setBorder(Border.NO_BORDER))
                    var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    var text = Paragraph(item.title)
                    text.setMarginTop(rowMargin)
                    text.setMarginBottom(0f)
                    text.setPadding(0f)
                    if (item.type == DataTypes.FiguresType.Total.type) {
                        // Total rows use the colour DeviceRgb(34, 34, 34) and the font from
                        // getFontPath(context, 11); the value text keeps the default font because
                        // setFont is only called on the title.
                        text.setFontColor(DeviceRgb(34, 34, 34))
                        text.setFont(totalFont)
                    } else {
                        text.setFontColor(fontDateColor)
                        text.setFont(titleFont)
                    }
                    // Font size scales with pageHeight over 3508 times fontSize / 10, so doubling
                    // fontSize doubles both the text and rowMargin.
                    text.setFontSize(pageHeight * 50f / 3508f * fontSize / 10f)
                    text.setMultipliedLeading(1f)
                    cell.add(text.setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.TOP))
                    cell.setMarginTop(0f)
                    cell.setMarginBottom(0f)
                    cell.setPaddingBottom(0f)
                    table.addCell(cell.setVerticalAlignment(VerticalAlignment.TOP))
                    var valueCell = Cell(1, 1).setBorder(Border.NO_BORDER)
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

        /**
         * This overload trusts invoice.figures as given: it neither builds nor filters the list
         * beyond the visible flag and keeps its order.
         */
        private fun getReceiptFigures(invoice: DataTypes.Invoice): Table {

            val columnWidths = floatArrayOf(60f, 180f, 60f)
            val table = Table(columnWidths).useAllAvailableWidth()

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

        private fun getReceiptComments(invoice: DataTypes.Invoice): Table {

            val table = Table(1).useAllAvailableWidth()

            // A new Helvetica font is created on every call, even when the comments are empty and
            // the font goes unused.
            val boldFont = PdfFontFactory.createFont("Helvetica")
            // When comments are empty the table is returned with no cells, so the caller still
            // gets a valid, empty table.
            if (invoice.comments.isNotEmpty())
            {
                var cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                // Arabic text needs right-to-left direction and the Arabic script set together
                // with a font from getFontPath(context, 10) to shape; the other branch is always
                // centred Helvetica.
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

        /**
         * createFont can throw IOException when the standard font cannot be built; this overload
         * declares it, the DataTypes.Invoice one does not.
         */
        @Throws(IOException::class)
        private fun getReceiptComments(invoice: Invoices): Table {

            val table = Table(1).useAllAvailableWidth()

            val boldFont = PdfFontFactory.createFont("Helvetica")
            // Despite the method name, this overload prints paymentMethod, not comments, and at
            // fontSize * 11 / 9.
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

    }
