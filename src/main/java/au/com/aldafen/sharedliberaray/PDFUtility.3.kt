package au.com.aldafen.sharedliberaray

import android.content.Context
import au.com.aldafen.sharedliberaray.models.FbComapnyDetails
import com.itextpdf.kernel.font.PdfFontFactory
import com.itextpdf.layout.borders.Border
import com.itextpdf.layout.element.Cell
import com.itextpdf.layout.element.Paragraph
import com.itextpdf.layout.element.Table

class PDFUtility(private val context: Context) {

    /**
     * Builds the billing block: a shaded heading cell taken from the settings text, then one
     * borderless row each for name, up to two address lines, email and mobile, skipping empty
     * values.
     */
    private fun getCustomerInvoiceToTable(customer: FbComapnyDetails): Table {
        // Single-column table for the billing block
        val headerCustomerTable = Table(1).useAllAvailableWidth()

        val details = customer.details
        var cell = Cell(1, 1)
            .setBorderLeft(Border.NO_BORDER)
            .setBorderRight(Border.NO_BORDER)

        cell.setBackgroundColor(getColor())
        // The heading text comes from settings, not from the customer, so every invoice shares the
        // same label.
        val billingAddress = SettingsModel(context).billingAddress


        val paragraph = Paragraph(billingAddress)
        paragraph.setFontSize(12f)
        paragraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)
        cell.add(paragraph)


        // Top and bottom padding of 2 gives the shaded heading a little height; detail rows keep
        // zero bottom padding so the lines sit tightly together.
        cell.setMarginTop(0F)
        cell.setMarginBottom(0F)
        cell.setPaddingTop(2F)
        cell.setPaddingBottom(2F)
        headerCustomerTable.addCell(cell)


        // When details is null the table holds only the billing heading row, with no name,
        // address, email or mobile; details itself is otherwise unused.
        if (details != null) {
            // Create customer name text
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            var paragraph = Paragraph(customer.name)
            paragraph.setFontSize(10f)
            val font = PdfFontFactory.createFont("Helvetica")

            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)


            cell.setMarginTop(0F)
            cell.setMarginBottom(0F)
            cell.setPaddingBottom(0F)
            headerCustomerTable.addCell(cell)

            if (customer.address1.isNotEmpty()) {
                // Address lines are separated by "!"
                val address = customer.address1.split("!")
                // This check always holds after split, so the first address line is always added
                // whenever address1 is non-empty.
                if (address.isNotEmpty()) {
                    // Create billing address text
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(address[0])
                    paragraph.setFontSize(10f)
                    val font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    cell.add(paragraph)

                    cell.setMarginTop(0F)
                    cell.setMarginBottom(0F)
                    cell.setPaddingBottom(0F)
                    headerCustomerTable.addCell(cell)
                }

                // Only a second segment is printed; an address such as "1 Main St!Suburb!State"
                // loses "State".
                if (address.size > 1) {
                    // Create billing address text
                    cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                    paragraph = Paragraph(address[1])
                    paragraph.setFontSize(10f)
                    val font = PdfFontFactory.createFont("Helvetica")
                    paragraph.setFont(font)
                    paragraph.setFont(font)
                    paragraph.setMarginTop(0f)
                    paragraph.setMarginBottom(0f)
                    paragraph.setMultipliedLeading(1f)
                    cell.add(paragraph)

                    cell.setMarginTop(0F)
                    cell.setMarginBottom(0F)
                    cell.setPaddingBottom(0F)
                    headerCustomerTable.addCell(cell)
                }
            }

            if (customer.email.isNotEmpty()) {
                // Create email text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.email)
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                headerCustomerTable.addCell(cell)
            }

            if (customer.mobile.isNotEmpty()) {
                // Create mobile text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(customer.mobile)
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                headerCustomerTable.addCell(cell)
            }
        }

        headerCustomerTable.setMarginTop(10f)

        return headerCustomerTable
    }

    /**
     * Returns an empty table, which adds nothing visible, when there is no customer id, no
     * shipping heading in settings, no stored contact, or no shipping address and shipping is not
     * marked same as billing.
     */
    private fun getCustomerShippingToTable(customerId: Int): Table {
        val shippingAddressTable = Table(1).useAllAvailableWidth()

        // An id of 0 means no stored customer, so no database lookup is made.
        if (customerId == 0) {
            return shippingAddressTable
        }

        // An empty shipping heading in settings turns the whole shipping block off, even if the
        // contact has an address.
        if (SettingsModel(context).shippingAddress.isEmpty()) {
            return shippingAddressTable
        }

        val customerContact = DatabaseHandler(context).selectCustomerContact(customerId)

        if (customerContact == null) {
            return shippingAddressTable
        }

        // An empty shipping address is still printed when shippingSameAsBilling is true, because
        // the billing address is used instead below.
        if (customerContact.shippingAddress.isEmpty()) {
            if (!customerContact.shippingSameAsBilling) {
                return shippingAddressTable
            }
        }


        // Header cell for the shipping block
        var cell = Cell(1, 1)
            .setBorderLeft(Border.NO_BORDER)
            .setBorderRight(Border.NO_BORDER)

        // The shaded heading uses the same getColor() as the billing block so both sections match.
        cell.setBackgroundColor(getColor())
        val shippingTo = SettingsModel(context).shippingAddress


        var paragraph = Paragraph(shippingTo)
        paragraph.setFontSize(12f)
        paragraph.setFont(PdfFontFactory.createFont("Helvetica-Bold"))
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setPadding(0f)
        paragraph.setMultipliedLeading(1f)
        cell.add(paragraph)


        cell.setMarginTop(0F)
        cell.setMarginBottom(0F)
        cell.setPaddingTop(2F)
        cell.setPaddingBottom(2F)
        shippingAddressTable.addCell(cell)

        // Create contact name text
        cell = Cell(1, 1).setBorder(Border.NO_BORDER)
        paragraph = Paragraph(customerContact.contactName)
        paragraph.setFontSize(10f)
        val font = PdfFontFactory.createFont("Helvetica")

        paragraph.setFont(font)
        paragraph.setFont(font)
        paragraph.setMarginTop(0f)
        paragraph.setMarginBottom(0f)
        paragraph.setMultipliedLeading(1f)
        cell.add(paragraph)


        cell.setMarginTop(0F)
        cell.setMarginBottom(0F)
        cell.setPaddingBottom(0F)
        shippingAddressTable.addCell(cell)

        // When shipping is the same as billing, the contact's billing address is printed under the
        // shipping heading; otherwise the shipping address is used.
        val shippingAddress1 = customerContact.billingAddress
        val shippingAddress2 = customerContact.shippingAddress
        var fullAddress = shippingAddress1
        if (!customerContact.shippingSameAsBilling) {
            fullAddress = shippingAddress2
        }

        // If the chosen address is empty, as when shipping is same as billing but billingAddress
        // is blank, the block shows the heading and contact name with no address lines.
        if (fullAddress.isNotEmpty()) {
            // Address lines are separated by "!"
            val address = fullAddress.split("!")
            if (address.isNotEmpty()) {
                // Create address text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(address[0])
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                shippingAddressTable.addCell(cell)
            }

            if (address.size > 1) {
                // Create address text
                cell = Cell(1, 1).setBorder(Border.NO_BORDER)
                paragraph = Paragraph(address[1])
                paragraph.setFontSize(10f)
                val font = PdfFontFactory.createFont("Helvetica")
                paragraph.setFont(font)
                paragraph.setFont(font)
                paragraph.setMarginTop(0f)
                paragraph.setMarginBottom(0f)
                paragraph.setMultipliedLeading(1f)
                cell.add(paragraph)

                cell.setMarginTop(0F)
                cell.setMarginBottom(0F)
                cell.setPaddingBottom(0F)
                shippingAddressTable.addCell(cell)
            }
        }

        if (customerContact.email.isNotEmpty()) {
            // Create email text
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customerContact.email)
            paragraph.setFontSize(10f)
            val font = PdfFontFactory.createFont("Helvetica")
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)

            cell.setMarginTop(0F)
            cell.setMarginBottom(0F)
            cell.setPaddingBottom(0F)
            shippingAddressTable.addCell(cell)
        }

        if (customerContact.phone.isNotEmpty()) {
            // Create phone text
            cell = Cell(1, 1).setBorder(Border.NO_BORDER)
            paragraph = Paragraph(customerContact.phone)
            paragraph.setFontSize(10f)
            val font = PdfFontFactory.createFont("Helvetica")
            paragraph.setFont(font)
            paragraph.setFont(font)
            paragraph.setMarginTop(0f)
            paragraph.setMarginBottom(0f)
            paragraph.setMultipliedLeading(1f)
            cell.add(paragraph)

            cell.setMarginTop(0F)
            cell.setMarginBottom(0F)
            cell.setPaddingBottom(0F)
            shippingAddressTable.addCell(cell)
        }

        // Both blocks set a top margin of 10 so they are spaced evenly from the content above
        // them.
        shippingAddressTable.setMarginTop(10f)

        return shippingAddressTable
    }

}
