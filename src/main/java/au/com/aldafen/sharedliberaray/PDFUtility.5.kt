package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.Payslips
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.IBlockElement
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.TextAlignment

class PDFUtility(private val context: Context) {

    // Builds the earnings, deductions and net pay table for a payslip PDF.
    private fun getEarnings1(paystub: Payslips): Table {
        // The column count is fixed here, and every row below must fill exactly this many columns,
        // or later cells wrap onto the wrong row. With YTD on, rows are description, hours, rate,
        // value and YTD (5 columns). With it off, the YTD column is dropped (4 columns). Each
        // branch below repeats the same printYTD check, so the setting must not change while one
        // table is being built.
        val table = Table(if (SettingsModel(context).printYTD) 5 else 4).useAllAvailableWidth()
        val cell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cell.setBackgroundColor(color)
        val paragraph = Paragraph(SettingsModel(context).earningTitle)
        paragraph.setFontSize(12f)
        // The bold font is created once and reused for every header and label cell in this table.
        // The regular font is created separately for body text.
        val font = PdfFontFactory.createFont("Helvetica-Bold")
        paragraph.setFont(font)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        // A leading of 1 with zero margins and padding keeps each line as tall as its font size.
        // Together with the 2-point top and bottom padding on header cells, this keeps the table
        // compact.
        paragraph.setMultipliedLeading(1f)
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
        // In the header, only the value column keeps its right border, and only when YTD is
        // printed. That border is the vertical rule separating values from YTD. With YTD off, the
        // value column is the last one and the border is removed.
        val cell6 = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
        if (!SettingsModel(context).printYTD) {
            cell6.setBorderRight(Border.NO_BORDER)
        }
        cell6.setBackgroundColor(color)
        val paragraph6 = Paragraph(SettingsModel(context).valueTitle)
        paragraph6.setFontSize(12f)
        // Value and YTD headings are right-aligned to match the right-aligned currency amounts
        // beneath them.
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
        // The YTD heading is added only when YTD printing is on. This keeps the header row at 4 or
        // 5 cells to match the table's column count.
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
        // A null earnings list adds no rows here. The padding loop below then supplies the full
        // four blank rows.
        paystub.earnings?.let {
            for (earnings in it) {
                // Body cells have all borders removed, and bottom padding is zeroed so rows stack
                // tightly under the header.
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
                // Quantities for the "percentage" category are shown with a "%" suffix. All other
                // categories are shown without a suffix.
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
                // Top and bottom borders are removed so consecutive rows show no horizontal lines.
                // The right border stays in YTD mode to continue the rule from the header.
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
                // The per-line YTD amount is added only in YTD mode. Without it, a row would have
                // one cell too many for the 4-column table.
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
        // Pads the earnings block to at least four rows so the subtotal line sits at the same
        // height on every payslip. For example, 1 earning gives 3 filler rows. With 4 or more
        // earnings the bound is zero or negative and no filler is added. A null list counts as 0,
        // which gives 4 filler rows.
        while (i2 < 4 - (paystub.earnings?.size ?: 0)) {
            // Each filler row is one 4-column cell covering description through value, plus one
            // YTD cell when YTD is on, so each row totals the table's column count. The left
            // border is dropped, but the right border is kept in YTD mode, so the vertical rule
            // before the YTD column runs through the blank rows.
            val cell8 =
                Cell(1, 4).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                    .setBorderBottom(Border.NO_BORDER)
            // The height of 12 matches the 12-point body text, so a blank row takes about the same
            // space as a filled one.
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
        // The subtotal label spans description, hours and rate, so the gross value lands in the
        // value column and the earnings YTD total lands in the YTD column.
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
        // The gross value cell follows the same rule as the value column: it keeps its right
        // border only when a YTD column follows.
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
        // The earnings YTD total goes in the fifth column of the subtotal row.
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
        // This full-width spacer spans whichever column count the table was built with. It
        // separates the earnings block from the deductions header without breaking the column
        // count.
        val cell12 =
            Cell(1, if (SettingsModel(context).printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cell12.setHeight(12f)
        table.addCell(cell12)
        // The deductions header mirrors the earnings header, but with no hours or rate headings.
        // Its title spans 3 columns to match the deduction rows below.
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
        paystub.deductions?.let {
            for (earnings in it) {
                // Deduction rows have no hours or rate, so the description spans the first 3
                // columns. That puts the amount in the value column, lined up with the earnings
                // amounts.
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
                // Same rule for deductions: the YTD cell exists only when the table has a fifth
                // column.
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
        // Works the same way as the earnings padding: the deductions block is padded to at least
        // four rows. For example, 2 deductions give 2 filler rows, and a null list gives 4.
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
        // Like the earnings subtotal, the label spans 3 columns so the total deductions line up
        // under the deduction amounts.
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
        // The deductions YTD total goes in the fifth column of the deductions subtotal row.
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
        // A full-width spacer between the deductions totals and the net pay row.
        val cell212 =
            Cell(1, if (SettingsModel(context).printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cell212.setHeight(12f)
        table.addCell(cell212)
        // Two blank columns push the net pay label into the rate column, so the net amount sits in
        // the value column and the net YTD in the YTD column.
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
        // The net pay YTD total is added only with YTD on, completing the net pay row's five
        // columns: the 2 blank columns, label, value and YTD.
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
        // A full-width spacer before the optional payment method block.
        val cell262 =
            Cell(1, if (SettingsModel(context).printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cell262.setHeight(12f)
        table.addCell(cell262)
        val font1 = PdfFontFactory.createFont("Helvetica")
        val paymentMethod = paystub.paymentMethod
        // The payment method block is added only when the payslip has a non-empty payment method.
        // Otherwise the table ends after the net pay row and its spacer.
        if (!paymentMethod.isNullOrEmpty()) {
            // The payment method title spans 3 columns and is followed by a 2-column blank cell.
            val cell272 =
                Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            cell272.setBackgroundColor(color)
            val paragraph242 = Paragraph(paystub.paymentMethodTitle)
            paragraph242.setFontSize(12f)
            paragraph242.setFont(font)
            cell272.add(paragraph242 as IBlockElement)
            table.addCell(cell272)
            table.addCell(Cell(1, 2).setBorder(Border.NO_BORDER))
            val cell292 =
                Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
            val paragraph252 = Paragraph(paystub.paymentMethod)
            // The method text is set smaller than the rest of the table, at 10 instead of 12.
            paragraph252.setFontSize(10f)
            paragraph252.setFont(font1)
            cell292.add(paragraph252 as IBlockElement)
            table.addCell(cell292)
            cell292.setHeight(24f)
            table.addCell(Cell(1, 2).setBorder(Border.NO_BORDER))
        }
        // The top margin separates this table from whatever content is placed above it in the
        // document.
        table.setMarginTop(20f)
        return table
    }

}
