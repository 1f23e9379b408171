/*
 * Builds an invoice receipt as a PDF with iText, using PDFUtility extension functions that each
 * return one layout Table. createReceiptPdf4 opens the document and sets pageWidth and pageHeight
 * from the paper-type setting. It then adds the tables from top to bottom: optional company logo,
 * company details beside the customer block, a serial and date header, the title with a rule, the
 * item rows, the totals, signatures, links and footer, then optional photo and last pages. Most
 * sizes use the factor pageHeight/3508 * fontSize/10, so they scale with the paper and the
 * font-size setting. The helpers share state on the receiver: document must exist before any width
 * or fit measurement, logoVisible and maxCustomerWidth are set by the logo and customer helpers
 * and read later, and offset collects a running height.
 */
package au.com.aldafen.sharedliberaray

import android.graphics.BitmapFactory
import android.util.Log
import au.com.aldafen.sharedliberaray.models.Invoices
import com.itextpdf.io.exceptions.IOException
import com.itextpdf.io.image.ImageData
import com.itextpdf.io.image.ImageDataFactory
import com.itextpdf.kernel.colors.DeviceRgb
import com.itextpdf.kernel.geom.PageSize
import com.itextpdf.kernel.geom.Rectangle
import com.itextpdf.kernel.pdf.PdfDocument
import com.itextpdf.kernel.pdf.PdfWriter
import com.itextpdf.kernel.pdf.canvas.draw.SolidLine
import com.itextpdf.layout.Document
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.AreaBreak
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Image
import com.itextpdf.layout.element.LineSeparator
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table
import com.itextpdf.layout.layout.LayoutArea
import com.itextpdf.layout.layout.LayoutContext
import com.itextpdf.layout.properties.HorizontalAlignment
import com.itextpdf.layout.properties.TextAlignment
import com.itextpdf.layout.properties.VerticalAlignment
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import kotlin.math.max

/**
 * Builds one three-column row: the template logo, then "serialTitle serial", then the made-on
 * date. The first column width scpdf scales with page height and font size. The other two columns
 * split the rest of 90% of the page width equally, and the remaining 10% is the 5% left and right
 * margins set below. With pageHeight 842, pageWidth 595 and fontSize 10, scpdf = 114*842/3508 ≈
 * 27.4, and 535.5 - 27.4 ≈ 508.1 leaves two columns of about 254.
 */
fun PDFUtility.getReceiptHeader4(
    invoice: Invoices
): Table {
    val pdf = this
    val scpdf = 114f * pdf.pageHeight / 3508f * pdf.fontSize / 10f
    val c2 = pdf.pageWidth * 0.9f - scpdf
    val cw = floatArrayOf(scpdf,
        c2 / 2f,
        (pdf.pageWidth * 0.9f - scpdf) / 2f)
    val tableSlh = Table(cw)
    tableSlh.useAllAvailableWidth().setMarginRight(pdf.pageWidth/20f).setMarginLeft(pdf.pageWidth/20f)
    var logo=0
    // Only templates 17 to 21 map to a logo drawable. For any other value logo stays 0, and the
    // first cell is still added, empty, so the title and date keep their columns.
    when(SettingsModel(pdf.context).newTemplate){
        17->{logo=R.drawable.icont4c1}
        18->{logo=R.drawable.icont4c2}
        19->{logo=R.drawable.icont4c3}
        20->{logo=R.drawable.icont4c4}
        21->{logo=R.drawable.icont4c5}
    }
    val cellSlh1 = Cell(1,1).setBorder(Border.NO_BORDER).setMarginRight(5f)
    if(logo!= 0){
        var img: ImageData?=null
        val pic=BitmapFactory.decodeResource(pdf.context.resources,logo)
        val bytes = DbBitmapUtility.getBytes(pic!!)
        try {
            img = ImageDataFactory.create(bytes)
        } catch (ex: IOException) {
        }
        cellSlh1.add(Image(img)
            .setAutoScale(true)
            .setHorizontalAlignment(HorizontalAlignment.RIGHT)
            .setTextAlignment(TextAlignment.RIGHT)
        )
        cellSlh1.setWidth(scpdf)
        // The height uses 91 units while the width uses 114, so the logo box is wider than tall
        // and auto-scaling fits the image inside it.
        cellSlh1.setHeight(91f*pdf.pageHeight/3508f*pdf.fontSize/10f)
        cellSlh1.setVerticalAlignment(VerticalAlignment.MIDDLE)
        cellSlh1.setMargin(0f)
        cellSlh1.setPadding(0f)
    }
    tableSlh.addCell(cellSlh1)
    val stringTitle = "${invoice.serialTitle} ${invoice.serial}"
    val pTitle= Paragraph(stringTitle)
        .setFont(FontController.getFontPath(pdf.context,14))
        .setFontSize(pdf.pageHeight*70f/3508f*pdf.fontSize/10f)
        .setVerticalAlignment(VerticalAlignment.MIDDLE)
        .setTextAlignment(TextAlignment.LEFT)
        .setFontColor(pdf.colors[SettingsModel(pdf.context).newTemplate-1])
    val cell = Cell(1, 1)
        .setMargin(0f)
        .setPadding(0f)
        .setVerticalAlignment(VerticalAlignment.MIDDLE)
        .setBorder(Border.NO_BORDER)
    cell.add(pTitle)
    tableSlh.addCell(cell)

    // madeOnTimeStamp is treated as seconds and multiplied by 1000 to give the milliseconds Date
    // takes. The pattern prints a month abbreviation, the day and the year.
    val str2 = dateToString(Date((invoice.madeOnTimeStamp * 1000).toLong()),"MMM dd, yyyy")
    val pTitle2= Paragraph(str2)
        .setFont(FontController.getFontPath(pdf.context,11))
        .setFontSize(70f*pdf.pageHeight/3508f*pdf.fontSize/10f)
        .setVerticalAlignment(VerticalAlignment.MIDDLE)
        .setTextAlignment(TextAlignment.RIGHT)
        .setFontColor(DeviceRgb(0x90, 0x90, 0x90))


        val cell2 = Cell(1, 1)
        .setMargin(0f)
        .setPadding(0f)
        .setVerticalAlignment(VerticalAlignment.MIDDLE)
        .setBorder(Border.NO_BORDER)
    cell2.add(pTitle2)
    tableSlh.addCell(cell2)
    // Top margin uses the same height and font-size scaling as the text, so the gap grows with the
    // paper and the font setting.
    tableSlh.setMarginTop(40f*pdf.pageHeight/3508f*pdf.fontSize/10f)
    return tableSlh
}

/**
 * Returns a one-column table holding the company logo, but only when the invoice has a company and
 * logoEncoded is a non-empty string. In every other case, and after an IOException, it returns a
 * new empty Table(1) so the caller can always add the result. logoVisible is set to true only on
 * the logo path. createReceiptPdf4 reads that flag to decide whether the company and customer
 * tables need their own top margin.
 */
fun PDFUtility.getReceiptCompanyLogoTable4(
    invoice: Invoices
): Table {
    val pdf = this
    val tableLogo = Table(1)
    tableLogo.useAllAvailableWidth()
    val company=invoice.company
    tableLogo.setVerticalAlignment(VerticalAlignment.TOP)
        .setHorizontalAlignment(HorizontalAlignment.LEFT)
        .setMarginTop(pdf.pageHeight*50f/3508f)
        .setMarginBottom(pdf.pageHeight*30f/3508f)

    // The offset starts at a twentieth of the page height and is raised only when a logo is drawn.
    pdf.offset = pdf.pageHeight / 20f

    if(company != null){
        var logo=""
        if (company.logoEncoded!=null){
            logo = company.logoEncoded!!
        }
        try {
            if (logo.length > 0){
                // The offset becomes half of the previous start plus the logo cell height. With
                // pageHeight 842 and logoHeight 20 this is 21.05 + 1*120*842/3508 ≈ 21.05 + 28.8 ≈
                // 49.9.
                pdf.offset =pdf.pageHeight / 40+SettingsModel(pdf.context).logoHeight/20f*120f*pdf.pageHeight/3508f
                val cellLogo = Cell(1,1).setBorder(Border.NO_BORDER)
                val iu= DbBitmapUtility.decodeImage(logo)
                var scld: ImageData? = null
                if (iu != null) {
                    // The decoded bitmap passes through pdf.resize and is re-encoded to bytes
                    // before iText turns it into image data.
                    val bitmap=pdf.resize(iu)
                    try {
                        scld=ImageDataFactory.create(DbBitmapUtility.getBytes(bitmap)) }
                    catch (ex: IOException) {
                    }
                }
                cellLogo.add(Image(scld)
                    .setAutoScale(true)
                    .setHorizontalAlignment(HorizontalAlignment.LEFT)
                    .setTextAlignment(TextAlignment.LEFT)
                )
                // Uses the same logoHeight expression as the offset above, so the cell height and
                // the recorded offset stay in step when the setting changes.
                cellLogo.setHeight(SettingsModel(pdf.context).logoHeight/20f*120f*pdf.pageHeight/3508f)
                cellLogo.setVerticalAlignment(VerticalAlignment.TOP)
                cellLogo.setMargin(0f)
                cellLogo.setPadding(0f)
                tableLogo.addCell(cellLogo)
                // Because the table has one column, this empty borderless cell becomes a second
                // row under the logo.
                val nullcell = Cell(1,1).setBorder(Border.NO_BORDER)
                nullcell.setMargin(0f)
                tableLogo.addCell(nullcell)
                pdf.logoVisible = true

                tableLogo.setMarginLeft(pdf.pageWidth/20f)
                return tableLogo
            }
        } catch (e: IOException) {
        }
        return  Table(1)
    }else{
        return Table(1)
    }
}

/**
 * Returns a one-column table with one row per company line. The lines are the name, the joined
 * address1 and address2, the mobile, the email and each non-empty detail, in that order. When the
 * invoice has no company the table has no rows but still gets its right margin. createReceiptPdf4
 * places this table in the left cell beside the customer block.
 */
fun PDFUtility.getReceiptCompanyDataTable4(
    invoice: Invoices
): Table {
    val pdf = this
    val tableLogo = Table(1)
    tableLogo.useAllAvailableWidth()
    val company=invoice.company
    tableLogo.setVerticalAlignment(VerticalAlignment.TOP)
        .setHorizontalAlignment(HorizontalAlignment.LEFT)

    // This resets the offset to a twentieth of the page height, replacing any value the logo
    // helper stored. Each printed line then adds its own font size.
    pdf.offset = pdf.pageHeight / 20f

    if(company != null){
        val address = "${company.address1} ${company.address2}"
        val arrs = arrayListOf<String>()
        arrs.add(company.name)
        if (address.length>0){arrs.add(address) }

        if (company.mobile.length>0){ arrs.add(company.mobile)}
        if (company.email.length>0){ arrs.add(company.email)}
        for (item in company.details){
            if (item.length>0){ arrs.add(item)}
        }
        var index = 0
        for (str in arrs){
            // The first line (company name) is printed larger
            var h = 40f
            if (index == 0){
                h = 60f
            }
            // Adds each line's font size to the offset. With pageHeight 842, fontSize 10 and three
            // lines: 42.1 + 14.4 + 9.6 + 9.6 ≈ 75.7.
            pdf.offset += pdf.pageHeight*h/3508f*pdf.fontSize/10f
            val cellLogo = Cell(1,1).setBorder(Border.NO_BORDER)

            val u = Paragraph(str)
                .setTextAlignment(TextAlignment.LEFT)
            u.setFontSize(h*pdf.pageHeight/3508f*pdf.fontSize/10f)
            u.setFont(FontController.getFontPath(pdf.context,11))
            u.setMarginTop(0f)
            u.setMarginBottom(0f)
            u.setPadding(0f)
            u.setVerticalAlignment(VerticalAlignment.TOP)
            // Zero margins, zero padding and a leading of 1.0 keep rows one font size apart,
            // matching the amount added to the offset for each line.
            u.setMultipliedLeading(1.0f)
            cellLogo.add(u)
            cellLogo.setMarginTop(0f)
            cellLogo.setMarginBottom(0f)
            cellLogo.setVerticalAlignment(VerticalAlignment.TOP)
            cellLogo.setPaddingBottom(0f)

            tableLogo.addCell(cellLogo)

            index++
        }
    }
    tableLogo.setMarginRight(pdf.pageWidth/20f)
    return tableLogo
}


/**
 * Returns a two-column table: a right-aligned "TO: " label and a left-aligned multi-line customer
 * block. It sets maxCustomerWidth, which createReceiptPdf4 uses for the right column of the top
 * row. It measures text against pdf.document, so it must run after the document is created. With
 * no customer it returns an empty Table(1) and leaves maxCustomerWidth at 0.
 */
fun PDFUtility.getCustomerHeader4(
    invoice: Invoices
): Table{
    val pdf = this
    // Local estimate of the block height. It is only written back to pdf.offset on the no-customer
    // path below.
    var offsetY  = pdf.pageHeight/20
    pdf.maxCustomerWidth = 0f
        if (invoice.customer != null) {
            offsetY+=pdf.pageHeight*30f/3508f* pdf.fontSize/10f
            val customer = invoice.customer!!
            val cellTo = Cell(1, 1).setBorder(Border.NO_BORDER)

            val u0 = Paragraph("TO: ")
            u0.setFontSize(pdf.pageHeight*40f/3508f*pdf.fontSize/10f)
            u0.setFont(FontController.getFontPath(pdf.context,11))
            u0.setMarginTop(0f)
            u0.setMarginBottom(0f)
            u0.setPadding(0f)
            u0.setMultipliedLeading(1.0f)
            // The label width w becomes the first column width, so the customer text starts right
            // after "TO: ".
            val w= pdf.getRealParagraphWidth(pdf.document,u0)
            cellTo.add(u0)
            cellTo.setMarginTop(0f)
            cellTo.setMarginBottom(0f)
            cellTo.setPaddingBottom(0f)

            var cellCustomer = Cell(1,1).setBorder(Border.NO_BORDER)
            var str = "${customer.name}"
            // Mobile, email, address1 and each non-empty detail go on their own lines after the
            // name. Empty fields are skipped, and address2 is not included here.
            str+=if(customer.mobile.length>0){"\n${customer.mobile}"}else{""}
            str+=if(customer.email.length>0){"\n${customer.email}"}else{""}
            str+=if(customer.address1.length>0){"\n${customer.address1}"}else{""}
            for (item in customer.details){
                if(item.length>0){
                    str+="\n$item"
                }
            }
            // Spaces replaced so the measured width is that of unbroken lines
            val arrs = str.replace(" ","_")
            val u = Paragraph(str)
            u.setFontSize(pdf.pageHeight*40f/3508f*pdf.fontSize/10f)
            u.setFont(FontController.getFontPath(pdf.context,11))
            u.setMarginTop(0f)
            u.setMarginBottom(0f)

            val u1 = Paragraph(arrs)
            u1.setFontSize(pdf.pageHeight*40f/3508f*pdf.fontSize/10f)
            u1.setFont(FontController.getFontPath(pdf.context,11))
            u1.setMarginTop(0f)
            u1.setMarginBottom(0f)
            // The block width is the measured width of the underscored text enlarged by 10%, plus
            // the label width. With a measured 120 and a label of 20 this gives 120*1.1 + 20 =
            // 152.
            pdf.maxCustomerWidth = pdf.getRealParagraphWidth(pdf.document,u1)*1.1f+w
            u.setPadding(0f)
            u.setMultipliedLeading(1.0f)
            cellCustomer.add(u)
            cellCustomer.setMarginTop(0f)
            cellCustomer.setMarginBottom(0f)
            cellCustomer.setPaddingBottom(0f)

            // The second column gets maxCustomerWidth - w, which is the enlarged text width alone.
            // In the example above that is 152 - 20 = 132.
            val cls = floatArrayOf(w,pdf.maxCustomerWidth-w)
            val t = Table(cls).setMarginTop(0f)

            cellTo.setTextAlignment(TextAlignment.RIGHT)
            t.addCell(cellTo)
            cellCustomer.setTextAlignment(TextAlignment.LEFT)
            t.addCell(cellCustomer)
        // With a customer the function returns here, so the offset update below runs only when
        // there is no customer.
        return t
    }
    // No customer: the offset is raised to at least a twentieth of the page height, and
    // maxCustomerWidth is still 0 when logged and read by the caller.
    pdf.offset = max(pdf.offset,offsetY)
    Log.d("print","${pdf.maxCustomerWidth}")
    return Table(1)
}

/**
 * Returns a one-column table with the invoice title in a large font (200 units), then a thin black
 * rule (4 units) in a second row. Its side margins match the 5% used by the other body tables.
 */
fun PDFUtility.getReceiptTitleHeader4(
    invoice: Invoices
): Table {
    val pdf = this
    val tableHeader= Table(1)
    tableHeader.useAllAvailableWidth()
    tableHeader.setMarginRight(pdf.pageWidth/20f)
        .setMarginLeft(pdf.pageWidth/20f)
        .setMarginTop(35 * pdf.pageHeight/3508f)

    val cellTitle = Paragraph(invoice.invoiceTitle)
        .setFont(FontController.getFontPath(pdf.context,15))
        .setFontSize(200f*pdf.pageHeight/3508f*pdf.fontSize/10f)
        .setTextAlignment(TextAlignment.LEFT)
    val cellTitle1= Cell(1, 1)
        .setMargin(0f)
        .setPadding(0f)
        .setBorder(Border.NO_BORDER)
        .setMarginBottom(60f*pdf.pageHeight/3508f)

    cellTitle1.add(cellTitle)
    tableHeader.addCell(cellTitle1)

    val cellTable = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
    val line = SolidLine(4f * pdf.pageHeight / 3508f)
    line.color = DeviceRgb(0, 0, 0)
    val ls1 = LineSeparator(line).setBorder(Border.NO_BORDER).setMargin(0f).setPadding(0f)


    cellTable.add(ls1)
    tableHeader.addCell(cellTable)
    return tableHeader
}

 /**
  * Returns the item table with columns at 60%, 20% and 20% of 90% of the page width. The first row
  * holds the description and amount headings from settings, with an empty middle cell. Each item
  * then adds one row of three cells: its text, a quantity marker, and its rate times quantity.
  */
 fun PDFUtility.getItems4(invoice: Invoices): Table {
     val pdf = this

     val items = invoice.items
    val table= Table(floatArrayOf(pdf.pageWidth * 0.9f*0.6f,
        pdf.pageWidth * 0.9f*0.2f,
        pdf.pageWidth * 0.9f*0.2f))
    table.useAllAvailableWidth()
        .setMarginLeft(pdf.pageWidth/20f)
        .setMarginRight(pdf.pageWidth/20f)
        .setMarginTop(pdf.fontSize * 1.6f)
        .setPadding(0f)


    // The heading texts come from settings rather than the invoice, so every receipt shares them.
    val title = SettingsModel(pdf.context).descriptionTitle
    val titleParagraph = Paragraph(title)
        .setFont(FontController.getFontPath(pdf.context,14))
        .setFontSize(pdf.pageHeight*70f/3508f*pdf.fontSize/10f)
        .setTextAlignment(TextAlignment.LEFT)
        .setMultipliedLeading(1.0f)
        .setMargin(0f)
        .setPadding(0f)
        .setFontColor(DeviceRgb(0x22, 0x22, 0x22))

    val titleCell = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
        .setPaddingTop(40*pdf.pageHeight/3508f)
    titleCell.add(titleParagraph)

    table.addCell(titleCell)

    // Empty middle cell: the quantity column has no heading but still takes a cell so the row is
    // complete.
    val emptyCell = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
    table.addCell(emptyCell.setPaddingTop(pdf.pageHeight*45f/3508f))

    val title2= SettingsModel(pdf.context).amountTitle
    val title2Paragraph = Paragraph(title2)
        .setFont(FontController.getFontPath(pdf.context,14))
        .setFontSize(pdf.pageHeight*70f/3508f*pdf.fontSize/10f)
        .setTextAlignment(TextAlignment.RIGHT)
        .setMultipliedLeading(1.0f)
        .setMargin(0f)
        .setPadding(0f)
        .setFontColor(DeviceRgb(0x22, 0x22, 0x22))
    val titleCell2 = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
        .setPaddingTop(pdf.pageHeight*45f/3508f)
    titleCell2.add(title2Paragraph)
    table.addCell(titleCell2)

    for (item in items) {
        // Items with discountType -1 show their description and an "x" quantity. All other types
        // show their name and leave the quantity cell blank.
        val details = if(item.discountType==-1){item.description}else{item.name}
        val detailsPara = Paragraph(details)
            .setFont(FontController.getFontPath(pdf.context,11))
            .setFontSize(pdf.pageHeight*70f/3508f*pdf.fontSize/10f)
            .setTextAlignment(TextAlignment.LEFT)
            .setMultipliedLeading(1.0f)
            .setMargin(0f)
            .setPadding(0f)
            .setFontColor(DeviceRgb(0x90, 0x90, 0x90))
        val detailsCell = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
            .setPaddingTop(pdf.pageHeight*45f/3508f)
        detailsCell.add(detailsPara)
        table.addCell(detailsCell)
        val r = if(item.discountType==-1){"x"+toFormatString(item.qty,pdf.context)}else{""}
        val rateParagraph = Paragraph(r)
            .setFont(FontController.getFontPath(pdf.context,11))
            .setFontSize(pdf.pageHeight*70f/3508f*pdf.fontSize/10f)
            .setTextAlignment(TextAlignment.LEFT)
            .setMargin(0f)
            .setMultipliedLeading(1.0f)
            .setPadding(0f)
            .setFontColor(DeviceRgb(0x22, 0x22, 0x22))

        val rateCell = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
            .setPaddingTop(pdf.pageHeight*45f/3508f)

        rateCell.add(rateParagraph)
        table.addCell(rateCell)
        // The amount is always rate times qty. Types 1 and 3 are formatted as a percentage and all
        // others as currency. For example, rate 12.5 and qty 2 gives 25 in the chosen format.
        val c = if (item.discountType==1 || item.discountType==3){toFormatStringWithPercentage(item.rate*item.qty,pdf.context)}else{toFormatStringWithCurrency(item.rate*item.qty,pdf.context)}
        val amountParagraph = Paragraph(c)
            .setFont(FontController.getFontPath(pdf.context,11))
            .setFontSize(pdf.pageHeight*70f/3508f*pdf.fontSize/10f)
            .setTextAlignment(TextAlignment.RIGHT)
            .setMargin(0f)
            .setMultipliedLeading(1.0f)
            .setPadding(0f)
            .setFontColor(DeviceRgb(0x90, 0x90, 0x90))

        val amountCell = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
            .setPaddingTop(pdf.pageHeight*45f/3508f)
        amountCell.add(amountParagraph)
        table.addCell(amountCell)
    }
    return table
}

 /**
  * Builds a two-column table of labelled totals from eight candidate figures and adds rows only
  * for those marked visible. Before returning, it measures the table and adds a page break to the
  * document if the table would not fit. The caller then adds the returned table after that break.
  */
 fun PDFUtility.getReceiptFigures4(invoice: Invoices): Table{
     val pdf = this
     val figTwoWidths = floatArrayOf(pdf.pageWidth * 0.5f*0.9f, pdf.pageWidth * 0.5f*0.9f)
     var totalTable = Table(figTwoWidths)
    totalTable.useAllAvailableWidth()
         .setMarginLeft(pdf.pageWidth*0.05f)
         .setMarginRight(pdf.pageWidth*0.05f)
         .setMarginTop(pdf.pageHeight*100f/3508f)
         .setMarginBottom(pdf.pageHeight*50f/3508f)
    // Vertical gap between figure rows. With pageHeight 842 and fontSize 10 it is 2.4 + 5 = 7.4.
    var gap=pdf.pageHeight*10f/3508f* pdf.fontSize/10f+5
     var arrs: ArrayList<DataTypes.InvoiceFigures> = arrayListOf()

     // The subtotal is computed here rather than read from the invoice: it sums rate*qty over
     // items with discountType -1 only.
     arrs.add(DataTypes.InvoiceFigures(0,
         invoice.subtotalTitle,
         invoice.items.filter { it.discountType == -1 }.sumOf { it.rate * it.qty },
         DataTypes.FiguresType.Subtotal.type,
         invoice.subtotalShow&&(invoice.subtotalTitle.isNotEmpty() || invoice.amount !=0.0) ))
     arrs.add(DataTypes.InvoiceFigures(0,
         invoice.discountTitle,
         invoice.discount,
         DataTypes.FiguresType.Discount.type,
         invoice.discountShow&&(invoice.discountTitle.isNotEmpty() || invoice.discount !=0.0) ))
     // The first tax row shows for any non-zero taxType. The second shows only when taxType is 2.
     // Both rows carry the Tax1 type, so neither gets the Subtotal or Total styling.
     arrs.add(DataTypes.InvoiceFigures(0, invoice.taxTitle, invoice.tax,
         DataTypes.FiguresType.Tax1.type,
         invoice.taxType!=0))
     arrs.add(DataTypes.InvoiceFigures(0, invoice.taxTitle2, invoice.tax2,
         DataTypes.FiguresType.Tax1.type,
         invoice.taxType==2))

     arrs.add(DataTypes.InvoiceFigures(0,
         invoice.totalTitle,
         invoice.amount,
         DataTypes.FiguresType.Total.type,
         invoice.totalShow&&(invoice.totalTitle.isNotEmpty() || invoice.amount !=0.0) ))
     arrs.add(DataTypes.InvoiceFigures(0,
         invoice.changeTitle,
         invoice.unpaid,
         DataTypes.FiguresType.BalanceDue.type,
         invoice.unPaidShow&&(invoice.changeTitle.isNotEmpty() || invoice.unpaid !=0.0) ))
     arrs.add(DataTypes.InvoiceFigures(0,
         invoice.paidTitle,
         invoice.paid,
         DataTypes.FiguresType.PaidAmount.type,
         invoice.paidShow&&(invoice.paidTitle.isNotEmpty() || invoice.paid !=0.0) ))
     arrs.add(DataTypes.InvoiceFigures(0,
         invoice.balanceDueTitle,
         invoice.balanceDueValue,
         DataTypes.FiguresType.UnPaidBalanceDue.type,
         invoice.balanceDueShow&&(invoice.balanceDueTitle.isNotEmpty() || invoice.balanceDueValue !=0.0) ))

     // Base font height unit for each figure row, used for the offset step below.
     val h = 50f
    FontController.getFontPath(pdf.context,13)
     val actualAmountFont = FontController.getFontPath(pdf.context,14)
    for (item in arrs){
        if (item.visible){
            // Each visible row adds its scaled height plus the gap. With pageHeight 842 and
            // fontSize 10 that is 12.0 + 7.4 = 19.4 per row.
            pdf.offset += ((h)*pdf.pageHeight/3508f*pdf.fontSize/10f)+gap
            val sltCell = Cell(1,1).setBorder(Border.NO_BORDER)

            val titleParagraph = Paragraph(item.title)

            // Only the subtotal row has no top margin, so the first visible row sits tight to the
            // table top when it is the subtotal.
            if (item.type == DataTypes.FiguresType.Subtotal.type)
                titleParagraph.setMarginTop(0f)
            else
                titleParagraph.setMarginTop(gap)
            titleParagraph.setMarginBottom(0f)
            titleParagraph.setPadding(0f)

            // The total title takes the template colour, chosen the same way as the serial title.
            // Other titles are grey, and every title uses the font loaded as actualAmountFont.
            if (item.type == DataTypes.FiguresType.Total.type) {
                titleParagraph.setFontColor(pdf.colors[SettingsModel(pdf.context).newTemplate-1])
                titleParagraph.setFont(actualAmountFont)
            }
            else{
                titleParagraph.setFontColor(DeviceRgb(0x90, 0x90, 0x90))
                titleParagraph.setFont(actualAmountFont)
            }

            titleParagraph.setFontSize(pdf.pageHeight*85f/3508f*pdf.fontSize/10f)
            titleParagraph.setMultipliedLeading(1.0f)
            sltCell.add(titleParagraph.setTextAlignment(TextAlignment.LEFT).setVerticalAlignment(VerticalAlignment.TOP))
            sltCell.setMarginTop(0f)
            sltCell.setMarginBottom(0f)
            sltCell.setPaddingBottom(0f)
            sltCell.setVerticalAlignment(VerticalAlignment.TOP)
            totalTable.addCell(sltCell)

            val sltCell1 = Cell(1,1).setBorder(Border.NO_BORDER)
            // Every figure value, including the discount, is formatted as currency.
            val r=toFormatStringWithCurrency(item.value,pdf.context)
            val valParagraph = Paragraph(r)
                .setTextAlignment(TextAlignment.RIGHT)
            if (item.type == DataTypes.FiguresType.Subtotal.type)
                valParagraph.setMarginTop(0f)
            else
                valParagraph.setMarginTop(gap)
            valParagraph.setMarginBottom(0f)
            valParagraph.setPadding(0f)

            valParagraph.setFont(actualAmountFont)

            valParagraph.setFontColor(DeviceRgb(0x22, 0x22, 0x22))

            valParagraph.setFontSize(85f*pdf.pageHeight/3508f*pdf.fontSize/10f)
            valParagraph.setMultipliedLeading(1.0f)
            sltCell1.add(valParagraph.setTextAlignment(TextAlignment.RIGHT).setVerticalAlignment(VerticalAlignment.TOP))
            sltCell1.setMarginTop(0f)
            sltCell1.setMarginBottom(0f)
            sltCell1.setPaddingBottom(0f)
            totalTable.addCell(sltCell1.setVerticalAlignment(VerticalAlignment.TOP).setHorizontalAlignment(HorizontalAlignment.RIGHT))
        }
    }

    // Start a new page when the totals would not fit below the current position
    val totalRenderer = totalTable.createRendererSubTree().setParent(pdf.document.renderer)
    val layoutCtx = LayoutContext(LayoutArea(0, Rectangle(pdf.pageWidth, pdf.pageHeight)))
    val layoutResult = totalRenderer.layout(layoutCtx)

    val spaceLeft = ( pdf.document.renderer.currentArea.bBox.top) - layoutResult.occupiedArea.bBox.height
    // The subtree is laid out on a full empty page, so its height is measured unconstrained; the
    // current area's top (measured from the page bottom) minus that height is compared with the
    // 5% bottom margin, and a page break is added before returning when it falls below it.
    if (spaceLeft < pdf.pageHeight*0.05f) {
        pdf.document.add(AreaBreak(PageSize(pdf.pageWidth, pdf.pageHeight)))
    }

    // If a break was added above, the caller adds this table at the top of the new page.
    return totalTable


}

/**
 * Writes the receipt to a file named after the invoice serial in the app's files directory and
 * returns that file. It returns null if any exception is thrown while building. The order of calls
 * matters because later steps read state and measurements set by earlier ones.
 */
fun PDFUtility.createReceiptPdf4(invoice: Invoices): File? {
    val pdf = this

    // The offset is shared with the helper functions, which add to it as sections are built, so it
    // is cleared first.
    pdf.offset = 0f


    // Slashes are removed from the serial so it stays a single file name. Any existing file with
    // that name is deleted and rewritten.
    val file = File(pdf.context.filesDir, invoice.serial.replace("/", "") + ".pdf")
    if (file.exists()) {
        file.delete()
    }

    Log.d("print", "${SettingsModel(pdf.context).paperType}")

    // Paper type 0 gives A6 and 1 gives A4. Any other value gives a 297 by 503 point page.
    var pdfPageSize = when(SettingsModel(pdf.context).paperType) {
        0 -> PageSize.A6
        1 -> PageSize.A4
        else -> PageSize(297f, 503f)
    }

    pdf.pageHeight = pdfPageSize.height
    pdf.pageWidth=pdfPageSize.width
    try {
        val pdfWriter = PdfWriter(FileOutputStream(file))
        val pdfDocument = PdfDocument(pdfWriter)
        pdf.document = Document(pdfDocument, pdfPageSize)
        // Left and right page margins are zero, so each table sets its own side margins, usually a
        // twentieth of the page width.
        pdf.document.setTopMargin(pdf.pageHeight*0.01f)
        pdf.document.setBottomMargin(pdf.pageHeight*0.05f)
        pdf.document.setLeftMargin(0f)
        pdf.document.setRightMargin(0f)

        // The logo table is built first because it sets logoVisible, which is read when the
        // company and customer tables get their top margins.
        pdf.document.add(getReceiptCompanyLogoTable4(invoice))

        val compW = getReceiptCompanyDataTable4(invoice)
        // The customer header must be built after the document exists, since it measures text
        // against it. It sets maxCustomerWidth before the column widths below are computed.
        val compD = getCustomerHeader4(invoice)

        // The right column fits the customer block and the left column takes the rest of 90% of
        // the width. With pageWidth 595 and maxCustomerWidth 152 this gives 383.5 and 152. With no
        // customer the right column width is 0.
        var tt1 = floatArrayOf(pdf.pageWidth*0.9f-pdf.maxCustomerWidth,pdf.maxCustomerWidth)
        val table = Table(tt1)

        table.useAllAvailableWidth()

        val cell0= Cell(1,1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP).setTextAlignment(TextAlignment.LEFT)
        val cell1= Cell(1,1).setBorder(Border.NO_BORDER).setVerticalAlignment(VerticalAlignment.TOP).setTextAlignment(TextAlignment.RIGHT)

        // Pad both side-by-side tables to the same number of rows
        val counts = max(compW.getNumberOfRows(),compD.getNumberOfRows())

        while (compW.getNumberOfRows()<counts) {
            compW.addCell(Cell(1,1).setBorder(Border.NO_BORDER))
        }
        while (compD.getNumberOfRows()<counts) {
            compD.addCell(Cell(1,1).setBorder(Border.NO_BORDER))
        }

        // A fixed 50-point step is added to the running offset after the top row.
        pdf.offset +=50f


        compW.setMarginBottom(0f)
        compD.setMarginTop(0f)
        compD.setMarginBottom(0f)
        // Without a logo, both side tables get a top margin of a twentieth of the page height
        // instead of following straight after the logo.
        cell0.add(compW.setMarginTop(if (pdf.logoVisible) 0f else (pdf.pageHeight/20f)).setMarginLeft(pdf.pageWidth/20f))

        cell1.add(compD.setMarginTop(if (pdf.logoVisible) 0f else (pdf.pageHeight/20f)).setMarginRight(pdf.pageWidth/20f))

        table.addCell(cell0)
        table.addCell(cell1.setHorizontalAlignment(HorizontalAlignment.RIGHT))
        table.setMarginTop(0f)
        table.setMarginBottom(pdf.pageHeight*100f/3508f)
        pdf.document.add(table)

        // Body sections are added in reading order: serial and date row, title with rule, then
        // items.
        pdf.document.add(getReceiptHeader4(invoice))

        pdf.document.add(getReceiptTitleHeader4(invoice))
        pdf.document.add(getItems4(invoice))

        // A one-column table holding only a black rule, separating the items from the totals.
        val tt = Table(1)
        tt.useAllAvailableWidth()
            .setMarginTop(80*pdf.pageHeight/3508f)
            .setMarginBottom(35*pdf.pageHeight/3508f)
            .setMarginLeft(pdf.pageWidth*0.05f)
            .setMarginRight(pdf.pageWidth*0.05f)
        val cellTable = Cell(1,3).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
        val line = SolidLine(4f * pdf.pageHeight / 3508f)
        line.color = DeviceRgb(0, 0, 0)
        val ls1 = LineSeparator(line).setBorder(Border.NO_BORDER).setMargin(0f).setPadding(0f)

        cellTable.add(ls1)
        tt.addCell(cellTable)
        pdf.document.add(tt)

        Log.d("print", "${pdf.document.renderer.currentArea.bBox.top}")
        // getReceiptFigures4 may add a page break itself before returning the table added here.
        pdf.document.add(getReceiptFigures4(invoice))

        Log.d("print", "${pdf.document.renderer.currentArea.bBox.top}")
        // The signature block is laid out on an empty full page to measure its height
        // unconstrained.
        val signatures = pdf.getSignature1(invoice).setMarginLeft(pdf.pageWidth / 20f).setMarginRight(pdf.pageWidth / 20f)
        val layoutResultSig = signatures.createRendererSubTree().setParent(pdf.document.renderer)
            .layout(LayoutContext(LayoutArea(0, Rectangle(pdf.pageWidth, pdf.pageHeight))))
        val occupiedAreaHeightSig =
            layoutResultSig.occupiedArea.bBox.height
        // Breaks to a new page when the block is taller than the space above the 5% bottom margin.
        // With top 300 and pageHeight 842 the space is 257.9, so a block 280 high moves to the
        // next page.
        if (occupiedAreaHeightSig > pdf.document.renderer.currentArea.bBox.top - pdf.pageHeight * 0.05f) {
            pdf.document.add(AreaBreak(PageSize(pdf.pageWidth, pdf.pageHeight)))
        }

        pdf.document.add(signatures)
        Log.d("print", "${pdf.document.renderer.currentArea.bBox.top}")


        // The links and the footer are wrapped in one table, so the fit check below moves them
        // together.
        val tableOther= Table(1).useAllAvailableWidth()
        val cell0x = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
        cell0x.add( pdf.getReceiptSnsLinks1(invoice).useAllAvailableWidth())
        tableOther.addCell(cell0x)

        val cell1x = Cell(1,1).setMargin(0f).setPadding(0f).setBorder(Border.NO_BORDER)
        cell1x.add( pdf.getReceiptFooter1(invoice).useAllAvailableWidth())
        tableOther.addCell(cell1x)

        val layoutResultFooter = tableOther.createRendererSubTree().setParent(pdf.document.renderer)
            .layout(LayoutContext(LayoutArea(0, Rectangle(pdf.pageWidth, pdf.pageHeight))))
        val occupiedAreaHeightFooter =
            layoutResultFooter.occupiedArea.bBox.height
        // Same fit test as for the signatures, applied to the combined links and footer block.
        if (occupiedAreaHeightFooter > pdf.document.renderer.currentArea.bBox.top - pdf.pageHeight * 0.05f) {
            pdf.document.add(AreaBreak(PageSize(pdf.pageWidth, pdf.pageHeight)))
        }

        tableOther.useAllAvailableWidth()
        pdf.document.add(tableOther)


        // Attached photos always start on a new page of the chosen paper size.
        if (invoice.photosAttachedencoded.size > 0) {
            pdf.document.add(AreaBreak(pdfPageSize))
            pdf.document.add(pdf.getPhotos(invoice).setMarginTop(pdf.pageHeight / 20f).setMarginBottom(pdf.pageHeight / 20f))
        }

        Log.d("print", "${pdf.document.renderer.currentArea.bBox.top}")

        // The final page is added only when showLastPage is set. It uses wider side margins of a
        // tenth of the page width.
        if (invoice.showLastPage){
            pdf.document.add(AreaBreak(pdfPageSize))

            pdf.document.add(pdf.getReceiptFinalPage1(invoice).useAllAvailableWidth()
                .setMarginRight(pdf.pageWidth/10f)
                .setMarginLeft(pdf.pageWidth/10f)
                .setMarginTop(pdf.pageHeight/20f)
                .setMarginBottom(pdf.pageHeight/20f))
        }

        Log.d("print", "${pdf.document.renderer.currentArea.bBox.top}")

        // Closing the document finishes writing the file. Only after this point is the file
        // returned.
        pdf.document.close()
        return file
    }
    catch(e:Exception){
        return null
    }
}
