package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.Employees
import au.com.aldafen.sharedliberaray.models.Payslips
import au.com.aldafen.sharedliberaray.models.WorkDetails
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table

/**
 * Builds the iText table blocks for the employee and bill-to parts of a document; every block is a
 * one-column, full-width table whose first cell is a shaded heading.
 */
class PDFUtility(private val context: Context) {

    /**
     * Looks the employee up by id and returns the heading followed by name, address, email, phone
     * and SS number, one row each; when no record matches, only the heading row is returned.
     */
    private fun getEmployeeDataTable(employeeId: Int): Table {

        val empDataTable = Table(1).useAllAvailableWidth()
        // A new DatabaseHandler is opened for every call, so repeated calls repeat the lookup
        // rather than sharing a cached record.
        val employee = DatabaseHandler(context).selectContact(employeeId)
        // Only the left and right borders are removed, so the heading keeps its top and bottom
        // rules, unlike the data cells below, which have no border at all.
        val employeeHeadingCell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        // The heading shading comes from color, a member of this class, so the employee and
        // bill-to blocks share one background.
        employeeHeadingCell.setBackgroundColor(color)
        var pricePriceParagraph = Paragraph(
            context.getString(
                R.string.pay_employee
            )
        )
        pricePriceParagraph.setFontSize(12f)
        // Helvetica-Bold is one of the standard PDF fonts, so createFont needs no font file; a new
        // PdfFont object is still created on every call.
        pricePriceParagraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        pricePriceParagraph.setMarginTop(0f)
        pricePriceParagraph.setMarginBottom(0f)
        pricePriceParagraph.setPadding(0f)
        // Zero margins and a leading of 1 keep the heading text tight; the 2pt cell padding set
        // below is then the only vertical space around it.
        pricePriceParagraph.setMultipliedLeading(1f)

        employeeHeadingCell.add(pricePriceParagraph)
        employeeHeadingCell.setMarginTop(0f)
        employeeHeadingCell.setMarginBottom(0f)
        employeeHeadingCell.setPaddingTop(2f)
        employeeHeadingCell.setPaddingBottom(2f)

        empDataTable.addCell(employeeHeadingCell)
        var empDataCell: Cell
        var empDataParagraph: Paragraph
        var empDataFont: PdfFont

        // With no matching employee the data rows are skipped but the heading still renders, so
        // the block never disappears from the page.
        if (employee != null) {
            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            // Each field gets its own cell, so the rows always appear in this fixed order whether
            // or not a field holds text.
            empDataParagraph = Paragraph(employee.contactName)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)
            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            // Only the bottom padding is cleared; the top padding keeps the library default, which
            // sets the gap between rows.
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.address)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)
            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.email)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)
            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.phone)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)

            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)

            empDataCell = Cell(1, 1).setBorder(Border.NO_BORDER)
            empDataParagraph = Paragraph(employee.employeeSSNo)
            empDataParagraph.setFontSize(10f)
            empDataFont = PdfFontFactory.createFont("Helvetica")
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setFont(empDataFont)
            empDataParagraph.setMarginTop(0f)
            empDataParagraph.setMarginBottom(0f)
            empDataParagraph.setMultipliedLeading(1f)
            empDataCell.add(empDataParagraph)

            empDataCell.setMarginTop(0f)
            empDataCell.setMarginBottom(0f)
            empDataCell.setPaddingBottom(0f)
            empDataTable.addCell(empDataCell)
        }

        // The 10pt top margin separates this block from whatever was added to the document before
        // it.
        empDataTable.setMarginTop(10f)

        return empDataTable
    }

    /**
     * Same layout as the id-based version, but reads the employee already attached to the payslip,
     * so no database lookup takes place; a null employee again leaves only the heading.
     */
    private fun getEmployeeDataTable1(paystub: Payslips): Table {

        val empDataTable = Table(1).useAllAvailableWidth()
        val employee: Employees? = paystub.employee
        val employeeHeadingCell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        employeeHeadingCell.setBackgroundColor(color)

        var p = Paragraph(context.getString(R.string.pay_employee))
        p.setFontSize(12f)
        p.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        p.setMarginTop(0f)
        p.setMarginBottom(0f)
        p.setPadding(0f)
        p.setMultipliedLeading(1f)

        employeeHeadingCell.add(p)

        employeeHeadingCell.setMarginTop(0f)
        employeeHeadingCell.setMarginBottom(0f)
        employeeHeadingCell.setPaddingTop(2f)
        employeeHeadingCell.setPaddingBottom(2f)

        empDataTable.addCell(employeeHeadingCell)

        //Employee Values
        if (employee != null) {
            p = Paragraph(employee.name)
            p.setFontSize(10f)
            // A fresh Helvetica font is created for every row; any of these can be reused, since
            // the paragraphs only hold a reference to it.
            var font: PdfFont? = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            var c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)
            empDataTable.addCell(c)

            p = Paragraph(employee.address1)
            p.setFontSize(10f)
            font = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)
            empDataTable.addCell(c)

            p = Paragraph(employee.email)
            p.setFontSize(10f)
            font = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)
            empDataTable.addCell(c)

            p = Paragraph(employee.mobile)
            p.setFontSize(10f)
            font = PdfFontFactory.createFont("Helvetica")
            p.setFont(font)
            p.setFont(font)
            p.setMarginTop(0f)
            p.setMarginBottom(0f)
            p.setMultipliedLeading(1f)
            c = Cell(1, 1).setBorder(Border.NO_BORDER)
            c.add(p)
            c.setMarginTop(0f)
            c.setMarginBottom(0f)
            c.setPaddingBottom(0f)

            empDataTable.addCell(c)
            // One row is added per WorkDetails entry after the mobile row, so the block grows with
            // the payroll list; an empty list adds nothing.
            for (details: WorkDetails in employee.payrollDetails) {
                p = Paragraph(details.details)
                p.setFontSize(10f)
                font = PdfFontFactory.createFont("Helvetica")
                p.setFont(font)
                p.setFont(font)
                p.setMarginTop(0f)
                p.setMarginBottom(0f)
                p.setMultipliedLeading(1f)
                c = Cell(1, 1).setBorder(Border.NO_BORDER)
                c.add(p)

                c.setMarginTop(0f)
                c.setMarginBottom(0f)
                c.setPaddingBottom(0f)
                empDataTable.addCell(c)
            }
        }

        empDataTable.setMarginTop(10f)

        return empDataTable
    }

    /**
     * Builds the bill-to block for a customer; an id of 0 returns an empty table with no heading,
     * so the caller can add it without checking.
     */
    private fun getCustomerInvoiceToTable(customerId: Int): Table {

        val businessTable = Table(1).useAllAvailableWidth()

        // The early return happens before the database lookup, so an id of 0 never opens
        // DatabaseHandler.
        if (customerId == 0) {
            return businessTable
        }

        val customer = DatabaseHandler(context).selectCustomerContact(customerId)
        val headerCell = Cell(1, 1).setBorderLeft(Border.NO_BORDER).setBorderRight(Border.NO_BORDER)
        headerCell.setBackgroundColor(color)
        // The heading text is taken from the billingAddress setting rather than a string resource,
        // so it can be changed in settings.
        var paragraph = Paragraph(SettingsModel(context).billingAddress)
        paragraph.setFontSize(12f)
        paragraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)

        headerCell.add(paragraph)
        headerCell.setMarginTop(0f)
        headerCell.setMarginBottom(0f)
        headerCell.setPaddingTop(2f)
        headerCell.setPaddingBottom(2f)
        businessTable.addCell(headerCell)

        // A missing customer still yields the heading row, unlike the id 0 case, which yields
        // nothing.
        if (customer != null) {
            val cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customer.contactName)
            paragraph.setFontSize(10f)
            var font = PdfFontFactory.createFont("Helvetica")
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)
            cell.setMarginTop(0f)
            cell.setMarginBottom(0f)
            cell.setPaddingBottom(0f)
            businessTable.addCell(cell)

            // The billing address holds its lines separated by "!"
            val address = customer.billingAddress
            // Only the first two "!"-separated parts are shown; for "1 High St!Sydney!NSW" the
            // rows are "1 High St" and "Sydney", and "NSW" is dropped.
            if (address.isNotEmpty()) {
                val addressList = address.split("!")
                // split always returns at least one element, so this check passes whenever the
                // address is non-empty; a text with no "!" gives one row holding the whole
                // address.
                if (addressList.isNotEmpty()) {
                    val line1Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(addressList[0])
                    paragraph.setFontSize(10f)
                    font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    line1Cell.add(paragraph)
                    line1Cell.setMarginTop(0f)
                    line1Cell.setMarginBottom(0f)
                    line1Cell.setPaddingBottom(0f)
                    businessTable.addCell(line1Cell)
                }
                // A trailing "!" gives an empty second part, which still adds a blank row.
                if (addressList.size > 1) {
                    val line2Cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(addressList[1])
                    paragraph.setFontSize(10f)
                    font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    line2Cell.add(paragraph)
                    line2Cell.setMarginTop(0f)
                    line2Cell.setMarginBottom(0f)
                    line2Cell.setPaddingBottom(0f)
                    businessTable.addCell(line2Cell)
                }
            }

            // Unlike the employee blocks, empty email and phone values are skipped here, so no
            // blank rows are added for them.
            if (customer.email.isNotEmpty()) {
                val emailCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.email)
                paragraph.setFontSize(10f)
                font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                emailCell.add(paragraph)
                emailCell.setMarginTop(0f)
                emailCell.setMarginBottom(0f)
                emailCell.setPaddingBottom(0f)
                businessTable.addCell(emailCell)
            }

            if (customer.phone.isNotEmpty()) {
                val phoneCell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.phone)
                paragraph.setFontSize(10f)
                font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                phoneCell.add(paragraph)
                phoneCell.setMarginTop(0f)
                phoneCell.setMarginBottom(0f)
                phoneCell.setPaddingBottom(0f)
                businessTable.addCell(phoneCell)
            }

        }
        businessTable.setMarginTop(10f)
        return businessTable
    }

}
