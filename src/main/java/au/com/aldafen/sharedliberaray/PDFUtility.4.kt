package au.com.aldafen.sharedliberaray

import android.content.Context
import com.itextpdf.io.exceptions.IOException
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment

class PDFUtility(private val context: Context) {

    // Builds the earnings, deductions and totals table of a pay stub, plus the comments and
    // signature sections, and returns it.
    private fun getEarnings(paystub: DataTypes.PayStub): Table {
        // Settings are read once here, so every row of this table uses the same printYTD choice
        // and titles.
        val settings = SettingsModel(context)
        // Every row below must add up to exactly this many columns: 5 with the YTD column, 4
        // without. iText fills cells left to right and wraps when a row is full, so a row one
        // column short or long shifts every later cell.
        val table = Table(if (settings.printYTD) 5 else 4).useAllAvailableWidth()
        val cellEarning = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellEarning.setBackgroundColor(color)
        val paragraphEarning = Paragraph(settings.earningTitle)
        paragraphEarning.setFontSize(12f)
        // Helvetica-Bold is one of the standard PDF fonts, so no font file has to be bundled. This
        // bold font is shared by all header and total title cells.
        val fb = PdfFontFactory.createFont("Helvetica-Bold")
        paragraphEarning.setFont(fb)
        paragraphEarning.setMarginTop(0f)
        paragraphEarning.setMarginBottom(0f)
        paragraphEarning.setPadding(0f)
        // A multiplied leading of 1 makes the line height equal the font size. With zero margins
        // and padding, this keeps each row compact.
        paragraphEarning.setMultipliedLeading(1F)
        cellEarning.add(paragraphEarning)
        cellEarning.setMarginTop(0f)
        cellEarning.setMarginBottom(0f)
        // Header and total rows get 2pt of top and bottom padding around the coloured fill. Detail
        // rows below set only a zero bottom padding.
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
        // The value column keeps its right border only when a YTD column follows it. That border
        // then acts as the divider between the current and year-to-date figures.
        val cellValue = Cell(1, 1).setBorderLeft(Border.NO_BORDER)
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
        // Each earning fills exactly one row: description, hours, rate, value and, optionally,
        // YTD.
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
            // When the earning type is 3, the hours figure is printed with a "%" suffix. All other
            // types get no suffix.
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
            // Detail value cells drop their top and bottom borders, so a run of rows shows only
            // the vertical divider on the right.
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
                // The YTD figure printed is the stored ytd plus this stub's value. For example,
                // ytd 1000.00 and value 250.00 print as 1250.00.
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
        // This pads the earnings block to at least four rows so the layout keeps a steady height.
        // For example, 1 earning adds 3 blank rows. With 4 or more earnings the range is empty and
        // nothing is added.
        for (j in 0 until 4 - paystub.earnings.size) {
            // The blank row spans the first four columns as one cell. Its right border follows the
            // same YTD rule as the value column.
            val cellRow = Cell(1, 4).setBorderLeft(Border.NO_BORDER).setBorderTop(Border.NO_BORDER)
                .setBorderBottom(Border.NO_BORDER)
            cellRow.setHeight(12f)
            if (!settings.printYTD) {
                cellRow.setBorderRight(Border.NO_BORDER)
            }
            table.addCell(cellRow)
            // This adds the fifth cell that completes the blank row when the YTD column is shown.
            if (settings.printYTD) {
                val cellYTD = Cell(1, 1).setBorder(Border.NO_BORDER)
                cellYTD.setHeight(12f)
                table.addCell(cellYTD)
            }

        }
        //Gross Pay title
        val cellGross = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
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
        // The gross figure comes from paystub.totalEarnings, not from summing the rows printed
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
            val paragraphYTD = Paragraph(
                toFormatStringWithCurrency(paystub.getEarningYTD(), context))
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
        // This full-width blank row, 12pt high, separates the earnings block from the deductions
        // block. Its span follows the column count so the row stays complete.
        val cellGap = Cell(1, if (settings.printYTD) 5 else 4).setBorder(Border.NO_BORDER)
        cellGap.setHeight(12f)
        table.addCell(cellGap)

        //Deduction title
        val cellDeduction = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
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

        // Each deduction fills one row: description across three columns, value, and optionally
        // YTD, where YTD is the stored ytd plus this value.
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
        // The deductions block is padded to four rows the same way as earnings. With 4 or more
        // deductions, no blank rows are added.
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


        val cellTotalDe = Cell(1, 3).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        cellTotalDe.setBackgroundColor(color)
        // totalDeductionTitle is converted with toString() before it is used as paragraph text.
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
            // The deduction YTD total comes from paystub.deductionYTD, not from the rows printed
            // above.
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

        // These two blank columns push the net pay title and value under the title and value
        // columns. Together with the optional YTD cell, they complete the row.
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
        // Net pay is printed from paystub.value.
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
            // The YTD cell on the net pay row shows paystub.totalYTD.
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

        val def = PdfFontFactory.createFont("Helvetica")

        // The comments section is printed only when it is enabled and the text is not empty. Each
        // of its two rows is a three-column cell followed by a two-column blank cell.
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
            // Comment and signature text use 10pt regular Helvetica, smaller than the 12pt used in
            // the table body.
            pCmt.setFontSize(10f)
            pCmt.setFont(def)

            cellCmt.add(pCmt)
            table.addCell(cellCmt)
            cellCmt.setHeight(24f)
            val cmqt = Cell(1, 2).setBorder(Border.NO_BORDER)
            table.addCell(cmqt)
        }

        // This stays null if the signature bytes cannot be read as an image. A null value is what
        // suppresses the signature section.
        var signImg: ImageData? = null

        // Only iText's IOException is caught here. Any other exception from reading the bytes or
        // creating the image still propagates out of this method.
        try {
            signImg = ImageDataFactory.create(paystub.getSignatureBytes())
        } catch (e: IOException) {
            // No usable signature image; the signature section is skipped
        }

        // Both conditions must hold: the signature must be enabled, and the image must have been
        // read successfully.
        if (paystub.showSignature && signImg != null) {
            //Signature section
            //Create a new table with 2 cells
            val signTable = Table(2)

            val cellSignImg = Cell(1, 1).setBorder(Border.NO_BORDER)
            // The image is drawn in a 70 by 35 pt box.
            cellSignImg.add(Image(signImg).setAutoScale(true).setWidth(70F).setHeight(35f))
            signTable.addCell(cellSignImg)

            //Date stamped or matching date
            val cellDateStamp = Cell(1, 1).setBorder(Border.NO_BORDER)
            // When signatureMatch is set, the pay stub date is printed. Otherwise the separate
            // signature date is printed.
            val paragraphDateStamp = Paragraph(Helper().dateToString(
                    if(paystub.signatureMatch) paystub.payStubDate else paystub.signatureDate))
            paragraphDateStamp.setFontSize(10f)
            paragraphDateStamp.setVerticalAlignment(VerticalAlignment.BOTTOM)
            paragraphDateStamp.setFont(def)
            cellDateStamp.add(paragraphDateStamp)
            // Bottom alignment is set on both the paragraph and the cell, so the date sits on the
            // same baseline area as the bottom of the signature image.
            cellDateStamp.setVerticalAlignment(VerticalAlignment.BOTTOM)
            signTable.addCell(cellDateStamp)

            // Only the top border is kept, which draws the line the signature and date sit on.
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

            // The nested signature table goes in a two-column cell, and a three-column blank cell
            // follows it on the same row.
            val cellSignatureTable = Cell(1, 2).setBorder(Border.NO_BORDER)
            cellSignatureTable.add(signTable)
            table.addCell(cellSignatureTable)

            val cellSignatureEmpty = Cell(1, 3).setBorder(Border.NO_BORDER)
            table.addCell(cellSignatureEmpty)
        }

        // This 20pt top margin spaces the whole table away from the content placed before it in
        // the document.
        table.setMarginTop(20f)

        return table
    }

}
