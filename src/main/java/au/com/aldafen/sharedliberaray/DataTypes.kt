/*
 * Holds the data models shared by the document screens: invoices and the documents derived from
 * them, pay stubs, contacts, company profile lines and saved items, all nested in DataTypes.
 * Invoice and PayStub each own lists of child objects (details, items, figures, images, earnings,
 * deductions) and find special entries in those lists by an integer type code. Their duplicate
 * methods first reserve a fresh id and serial through DatabaseHandler and SettingsModel. They then
 * deep-copy each child list through private copy helpers, stamp the copies with the new serial or
 * id, and carry the remaining fields across. PayStub.updateYTD recomputes year-to-date totals from
 * the database, so employeeId, date and id must be set before it runs, because its queries use
 * them.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * DataTypes has no instance members of its own. It only groups the models below, plus a companion
 * whose listCount is a single value shared by every caller in the process.
 */
class DataTypes {
    /**
     * Each constant's type value is compared with InvoiceFigures.type by Invoice.getFigure, so
     * these numbers must stay equal to the codes stored in figures. For example, Total is looked
     * up as 3 and UnPaidBalanceDue as 8.
     */
    enum class FiguresType(val type: Int) {
        Subtotal(0),
        Discount(1),
        Shipping(2),
        Total(3),
        BalanceDue(4),
        PaidAmount(5),
        Tax1(6),
        Tax2(7),
        UnPaidBalanceDue(8)
    }

    companion object {
        @JvmField
        var listCount = 0

        fun setListCount(listCount: Int) {
            this.listCount = listCount
        }

        /**
         * Builds a new PayStubDetail carrying the same title, text, type, editable flag, id and
         * isDateType. The duplicate methods can then rewrite a copy's text without touching the
         * source list. Because it is private to the companion, the nested Invoice and PayStub
         * classes can call it, but code outside DataTypes cannot.
         */
        private fun copyDetail(d: PayStubDetail) = PayStubDetail(d.title, d.text, d.type, d.isEditable).also {
            it.id = d.id
            it.isDateType = d.isDateType
        }
    }

    /**
     * As a data class, equals, hashCode and copy use only id and name. employeeId and employeeName
     * start equal to them but are separate fields, so changing one pair does not change the other,
     * and equality ignores the second pair.
     */
    data class EmployeeDetails(var id: Int, var name: String) {
        var employeeId: Int = id
        var employeeName: String = name
    }

    /**
     * The type values run from 1 to 7, so they differ from ordinal, which runs from 0 to 6.
     */
    enum class ProfileEntryType(val type: Int) {
        LOGO(1),
        NAME(2),
        ADDRESS1(3),
        ADDRESS2(4),
        EMAIL(5),
        PHONE(6),
        TEXT(7),
    }

    /**
     * Every constructor argument has a default, so Contact() gives a blank contact with id 0.
     * PayStub.updateYTD builds one this way with only the name filled in. Both year-to-date
     * amounts start at zero, and the SSN field starts as a single dash rather than empty.
     */
    class Contact(
        id : Int = 0,
        contactName : String = "",
        email : String = "",
        phone : String = "",
        address : String = ""
    ) {
        var id : Int
        var contactName : String
        var email : String
        var phone : String
        var address : String
        var employeeSSNo : String
        var earningsYTD : Double = 0.0
        var deductionsYTD : Double = 0.0
        var resourceNo : Int = 0
        init {
            this.id = id
            this.contactName = contactName
            this.email = email
            this.phone = phone
            this.address = address
            employeeSSNo = "-"
            // resourceNo is drawn at random on every construction, so building the same contact
            // twice can give it a different drawable.
            resourceNo = getRandomResource()
        }

        /**
         * Picks uniformly among six drawable ids with Array.random. The array is rebuilt on each
         * call, and the result is not stored anywhere except by the caller.
         */
        fun getRandomResource(): Int {
            val resource = intArrayOf(
                R.drawable.initials_round_light_blue,
                R.drawable.initials_round_orange,
                R.drawable.initials_round_blue,
                R.drawable.initials_round_purple,
                R.drawable.initials_round_shape,
                R.drawable.initials_round_green
            )

            return resource.random()
        }
    }

    /**
     * Unlike Contact, every argument is required here. terms is the number of days
     * Invoice.duplicateAsInvoice adds to today when it sets a due date. shippingSameAsBilling is
     * not a constructor argument and starts false whatever the two addresses hold, and resourceNo
     * is again chosen at random.
     */
    class CustomerContact(
        id : Int,
        contactName : String,
        email : String,
        phone : String,
        billingAddress : String,
        shippingAddress : String,
        terms : Int,
        footerText: String
    ) {
        var id : Int = 0
        var contactName : String
        var email : String
        var phone : String
        var billingAddress : String
        var shippingAddress : String
        var terms : Int = 0
        var footerText : String
        var shippingSameAsBilling : Boolean = false
        var resourceNo : Int = 0

        init {
            this.id = id
            this.contactName = contactName
            this.email = email
            this.phone = phone
            this.billingAddress = billingAddress
            this.shippingAddress = shippingAddress
            this.terms = terms
            this.footerText = footerText
            resourceNo = getRandomResource()
        }

        private fun getRandomResource(): Int {
            val resource = intArrayOf(
                R.drawable.initials_round_light_blue,
                R.drawable.initials_round_orange,
                R.drawable.initials_round_blue,
                R.drawable.initials_round_purple,
                R.drawable.initials_round_shape,
                R.drawable.initials_round_green
            )

            return resource.random()
        }
    }

    /**
     * hasImage comes only from initHasImage and is not derived from imageBytes. A line built with
     * non-empty image bytes therefore still reports false unless true is passed. Its fields are an
     * Int, a String, an enum and a ByteArray, all of which Java serialization can write.
     */
    class CompanyProfileLine(
        id : Int,
        text : String,
        type : ProfileEntryType,
        imageBytes : ByteArray,
        initHasImage: Boolean = false
    ) : Serializable {
        var id : Int
        var text : String
        var type : ProfileEntryType
        var imageBytes : ByteArray
        var hasImage : Boolean
        init {
            this.id = id
            this.text = text
            this.type = type
            this.imageBytes = imageBytes
            hasImage = initHasImage
        }
    }

    class SNSLinks(
        var id : Int,
        var link : String,
        var type: String,
        var name: Int,
        var description : String,
        var selected: Boolean,
        var photoEncoded : ByteArray,
        var locked: Boolean
    )

    /**
     * serial always starts empty. Invoice.duplicate and duplicateAsInvoice set it to the new
     * invoice id as a string, which ties the image to its owning invoice.
     */
    class InvoiceImage(
        initId : Int,
        initTitle : String,
        initImage : ByteArray
    ) : Serializable {
        var id : Int
        var title : String
        var serial : String
        var invoiceImageBitmap : ByteArray
        init {
            id = initId
            title = initTitle
            serial = ""
            invoiceImageBitmap = initImage
        }
    }

    /**
     * type holds a FiguresType.type code, and this is how Invoice.getFigure finds a figure. serial
     * starts empty and originalIndex starts at zero; neither is a constructor argument, so
     * Invoice.copyFigure has to set both by hand.
     */
    class InvoiceFigures(
        id : Int,
        title : String,
        value : Double,
        type : Int,
        visible : Boolean
    ) : Serializable {
        var id : Int
        var title : String
        var value : Double
        var type : Int
        var visible : Boolean
        var serial : String
        var originalIndex : Int = 0
        init {
            this.id = id
            this.title = title
            serial = ""
            this.value = value
            this.type = type
            this.visible = visible
        }
    }

    /**
     * value is computed once here as rate times quantity; for example, a rate of 12.5 and a qty of
     * 4 gives 50.0. Later changes to rate or qty do not update it. That is why Invoice.copyItem
     * copies value explicitly rather than relying on this recalculation.
     */
    class InvoiceItem(
        initDate : Date,
        initId : Int,
        initTitle: String,
        initCode : String,
        initDescription : String,
        initRate : Double,
        initQty : Double,
        initTaxable : Boolean
    ) : Serializable {
        var id: Int
        var uniqueItemId: Int = 0
        var rate : Double
        var description: String
        var taxable : Boolean
        var title: String
        var code: String
        var qty: Double
        var value: Double
        var date: Date
        var isEditable : Boolean
        var serial : String
        var customerId : Int = 0

        init {
            id = initId
            description = initDescription
            title = initTitle
            code = initCode
            rate = initRate
            taxable = initTaxable
            qty = initQty
            value = initRate * initQty
            date = initDate
            isEditable = true
            serial = ""
        }
    }

    /**
     * A titled text entry whose integer type marks its role. Invoice parses type 12 as its date
     * and rewrites types 1 and 14 with the serial, while PayStub parses type 2 as its date. id and
     * isDateType are not constructor arguments, which is why copyDetail sets them separately.
     */
    class PayStubDetail(
        initTitle : String,
        initText : String,
        initType : Int,
        initIsEditable : Boolean
    ):Serializable {
        var id : Int = 0
        var title : String
        var text : String
        var type : Int
        var isEditable : Boolean
        var isDateType: Boolean = false

        init {
            title = initTitle
            text = initText
            type = initType
            isEditable = initIsEditable
        }
    }

    /**
     * Unlike InvoiceItem, value is passed in rather than computed from rate and hours. type is
     * forced to 1 and serial to empty on construction, so PayStub.copyItem copies both over
     * afterwards to keep the source's values.
     */
    class PayStubItem(
        date : Date,
        description : String,
        ytd : Double,
        rate : Double,
        hours : Double,
        value : Double,
        isEditable : Boolean
    ){
        var id : Int = 0
        var description: String
        var hours : Double
        var rate : Double
        var value : Double
        var ytd : Double
        var date : Date
        var uniqueItemId: Int = 0
        var isEditable : Boolean
        var serial : String
        var type : Int
        var tempYtdOffset: Double = 0.0
        init {
            this.description = description
            this.hours = hours
            this.rate = rate
            this.value = value
            this.ytd = ytd
            this.date = date
            this.isEditable = isEditable
            serial = ""
            type = 1
        }

    }

    /**
     * The constructor leaves customer empty, sets both show flags to true, starts with an empty
     * signature and sets signatureDate to the document date. figures, discount, shipping, the tax
     * titles and the other defaulted fields must be assigned after construction, as both duplicate
     * methods do.
     */
    class Invoice(
        id : Int,
        title: String,
        name: String,
        serial: String,
        date: Date,
        comments: String,
        details: ArrayList<PayStubDetail>,
        items: ArrayList<InvoiceItem>,
        images: ArrayList<InvoiceImage>,
        value : Double,
        subTotal : Double,
        paidAmount : Double,
        balanceDue : Double,
        tax1 : Double,
        tax2 : Double,
        taxType : Int):Serializable{
        var id: Int
        var title: String
        var name: String
        var customer: String
        var customerId: Int = 0
        var serial: String
        var date: Date
        var estimateSerial: Int = 0
        var value: Double
        var subTotal: Double
        var paidAmount: Double
        var balanceDue: Double
        var tax1: Double
        var tax2: Double
        var tax1Title : String = "Gross Pay"
        var tax2Title : String = "Gross Pay"
        var taxType : Int
        var comments: String
        var grossPayTitle: String = "Gross Pay"
        var signatureTitle: String
        var showSignature: Boolean
        var commentsTitle: String
        var showComments: Boolean
        var details: ArrayList<PayStubDetail>
        var items: ArrayList<InvoiceItem>
        var images: ArrayList<InvoiceImage>
        /**
         * This list starts empty and is not a constructor argument, so getFigure returns 0.0 for
         * every type until it is filled.
         */
        var figures: ArrayList<InvoiceFigures> = ArrayList()
        var discount: Double = 0.0
        var shipping: Double = 0.0
        var paid : Boolean = false
        /**
         * Both duplicate methods assign this same array object to the copy, so writing into its
         * bytes changes the signature of both invoices.
         */
        var signatureBytes: ByteArray
        var signatureDate: Date
        var signatureMatch: Boolean = true
        var estimate : Boolean = false
        var header: Boolean = false

        init {
            this.id = id
            this.title = title
            this.name = name
            customer = ""
            this.serial = serial
            this.date = date
            this.value = value
            this.subTotal = subTotal
            this.paidAmount = paidAmount
            this.balanceDue = balanceDue
            this.tax1 = tax1
            this.tax2 = tax2
            this.taxType = taxType
            this.comments = comments
            signatureTitle = ""
            showSignature = true
            commentsTitle = ""
            showComments = true
            this.details = details
            this.items = items
            this.images = images
            signatureBytes = ByteArray(0)
            signatureDate = date
        }

        /**
         * Scans figures in order and returns the value of the first entry whose type equals
         * figureType.type. Later entries with the same type are ignored, and no match gives 0.0.
         * For example, getFigure(FiguresType.Total) returns the first figure whose type is 3.
         */
        fun getFigure(figureType: FiguresType) : Double {
            for (figure in this.figures) {

                if (figureType.type == figure.type) {

                    return  figure.value
                }

            }

            return 0.0
        }

        /**
         * Computed on every read. The first detail of type 12 is parsed with
         * Helper().stringToDate, so that helper decides which text format is accepted. With no
         * such detail the result is the current time, which differs from one call to the next.
         */
        val invoiceDate : Date get() {
            for (detail in details) {
                if (detail.type == 12) {
                    return Helper().stringToDate(detail.text)
                }
            }
            return Calendar.getInstance().time
        }

        /**
         * Builds a blank placeholder invoice with zero amounts, empty lists and taxType 1, dated
         * by this invoice's invoiceDate and flagged with header set to true. It takes nothing else
         * from this invoice and is not saved here.
         */
        fun getHeader_2() : DataTypes.Invoice{

            val item = DataTypes.Invoice(
                0,
                "",
                "",
                "",
                invoiceDate,
                "",
                ArrayList<DataTypes.PayStubDetail>(),
                ArrayList<DataTypes.InvoiceItem>(),
                ArrayList<DataTypes.InvoiceImage>(),
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                1
            )
            item.header = true
            return item
        }

        /**
         * Reserves a new id and serial from the database, then builds an independent copy whose
         * child lists are fresh objects. The serial is the prefix, a fixed 0000, then the next
         * unique number. A prefix INV with number 12 gives INV000012, while 123 gives INV0000123,
         * because the zeros are always added and do not pad to a width.
         */
        fun duplicate(context: Context) : Invoice {
            val db = DatabaseHandler(context)
            var id = db.nextInvoiceId().toInt()
            var serial = SettingsModel(context).getInvoicePrefix() + "0000" + db.nextInvoiceUId().toInt()

            // For estimates, the serial is rebuilt from a per-app prefix and nextEstimateId,
            // chosen by the running package name. A package not listed gives an empty serial. The
            // id still comes from nextInvoiceId in every case.
            if (estimate) {
                serial = when (context.packageName) {
                    "au.com.aldafen.estimatemaker"         -> SettingsModel(context).getEstimatePrefix() + "0000" + db.nextEstimateId().toInt()
                    "au.com.aldafen.purchaseorderpro" -> SettingsModel(context).getOrderPrefix() + "0000" + db.nextEstimateId().toInt()
                    "au.com.aldafen.quotemaker"            -> SettingsModel(context).getQuotePrefix() + "0000" + db.nextEstimateId().toInt()
                    "au.com.aldafen.receiptmaker"          -> SettingsModel(context).getReceiptPrefix() + "0000" + db.nextEstimateId().toInt()
                    "au.com.aldafen.workordermaker"        -> SettingsModel(context).getWorkOrderPrefix() + "0000" + db.nextEstimateId().toInt()
                    else                                -> ""
                }
            }

            val copyDetails = java.util.ArrayList<PayStubDetail>()
            // Each detail is copied, so setting text below leaves this invoice's details as they
            // are.
            this.details.mapTo(copyDetails) { copyDetail(it) }
            // Types 1 and 14 receive the new serial, so those entries show the copy's number.
            // Every other detail keeps its copied text, including the type 12 date.
            for (item in copyDetails) {
                when (item.type) {
                    1 -> item.text = serial
                    14 -> item.text = serial
                }
            }

            val copyItems = java.util.ArrayList<InvoiceItem>()
            // Each item is copied, so the serial set below is not seen through this.items.
            this.items.mapTo(copyItems) { copyItem(it) }
            // Child rows carry the owning invoice id as a string in serial, so each copied item,
            // figure and image is pointed at the new id.
            for (item in copyItems) {
                item.serial = id.toString()

            }

            val figures = java.util.ArrayList<InvoiceFigures>()
            // Each figure is copied, so its serial changes for the new invoice only.
            this.figures.mapTo(figures) { copyFigure(it) }
            for (item in figures) {
                item.serial = id.toString()
            }
            val copyImages = java.util.ArrayList<InvoiceImage>()
            // Each image is copied, so its serial changes for the new invoice only.
            this.images.mapTo(copyImages) { copyImage(it) }
            for (item in copyImages) {
                item.serial = id.toString()
            }

            // The constructor resets showSignature and showComments to true. header and
            // estimateSerial are not carried over below, so the copy starts with those defaults,
            // whatever the source held.
            val tempInvoice = Invoice(
                id,
                this.title,
                this.name,
                serial,
                this.date,
                this.comments,
                copyDetails,
                copyItems,
                copyImages,
                this.value,
                this.subTotal,
                this.paidAmount,
                this.balanceDue,
                this.tax1,
                this.tax2,
                this.taxType
            )
            tempInvoice.figures = figures
            tempInvoice.tax1Title = this.tax1Title
            tempInvoice.tax2Title = this.tax2Title
            tempInvoice.estimate = this.estimate
            tempInvoice.customer  = this.customer
            tempInvoice.customerId  = this.customerId
            tempInvoice.shipping  = this.shipping
            tempInvoice.discount  = this.discount
            tempInvoice.grossPayTitle  = this.grossPayTitle
            tempInvoice.signatureTitle  = this.signatureTitle
            tempInvoice.commentsTitle  = this.commentsTitle
            tempInvoice.signatureBytes  = this.signatureBytes
            tempInvoice.signatureDate  = this.signatureDate
            tempInvoice.signatureMatch  = this.signatureMatch
            tempInvoice.paid = this.paid

            return tempInvoice
        }

        private fun copyItem(i: InvoiceItem) = InvoiceItem(i.date, i.id, i.title, i.code, i.description, i.rate, i.qty, i.taxable).also {
            it.uniqueItemId = i.uniqueItemId
            it.value = i.value
            it.isEditable = i.isEditable
            it.serial = i.serial
            it.customerId = i.customerId
        }

        private fun copyFigure(f: InvoiceFigures) = InvoiceFigures(f.id, f.title, f.value, f.type, f.visible).also {
            it.serial = f.serial
            it.originalIndex = f.originalIndex
        }

        private fun copyImage(i: InvoiceImage) = InvoiceImage(i.id, i.title, i.invoiceImageBitmap).also {
            it.serial = i.serial
        }

        /**
         * Turns this document into a regular invoice. Like duplicate, it deep-copies the child
         * lists under a new invoice id and serial, but it always uses the invoice prefix, clears
         * estimate, takes the title from a string resource and appends a due-date detail.
         * signatureDate and signatureMatch are not copied, so the copy's signatureDate is
         * this.date through the constructor and signatureMatch is true.
         */
        fun duplicateAsInvoice(context: Context) : Invoice {
            val db = DatabaseHandler(context)
            val newId = db.nextInvoiceId().toInt()
            val newSerial = SettingsModel(context).getInvoicePrefix() + "0000" + db.nextInvoiceUId().toInt()
            val copyDetails = java.util.ArrayList<PayStubDetail>()
            // Each detail is copied, so rewriting text here leaves this invoice's details as they
            // are.
            this.details.mapTo(copyDetails) { copyDetail(it) }
            for (item in copyDetails) {
                when (item.type) {
                    1 -> item.text = newSerial
                    14 -> item.text = newSerial
                }
            }

            val copyItems = java.util.ArrayList<InvoiceItem>()
            this.items.mapTo(copyItems) { copyItem(it) }
            for (item in copyItems) {
                item.serial = newId.toString()

            }

            val figures = java.util.ArrayList<InvoiceFigures>()
            this.figures.mapTo(figures) { copyFigure(it) }
            for (item in figures) {
                item.serial = newId.toString()
            }
            val copyImages = java.util.ArrayList<InvoiceImage>()
            this.images.mapTo(copyImages) { copyImage(it) }
            for (item in copyImages) {
                item.serial = newId.toString()
            }

            val tempInvoice = Invoice(
                newId,
                this.title,
                this.name,
                newSerial,
                this.date,
                this.comments,
                copyDetails,
                copyItems,
                copyImages,
                this.value,
                this.subTotal,
                this.paidAmount,
                this.balanceDue,
                this.tax1,
                this.tax2,
                this.taxType
            )
            tempInvoice.figures = figures
            tempInvoice.tax1Title = this.tax1Title
            tempInvoice.tax2Title = this.tax2Title
            tempInvoice.estimate = false
            tempInvoice.customer  = this.customer
            tempInvoice.customerId  = this.customerId
            tempInvoice.shipping  = this.shipping
            tempInvoice.discount  = this.discount
            tempInvoice.grossPayTitle  = this.grossPayTitle
            tempInvoice.signatureTitle  = this.signatureTitle
            tempInvoice.commentsTitle  = this.commentsTitle
            tempInvoice.signatureBytes  = this.signatureBytes
            tempInvoice.paid = this.paid

            tempInvoice.title = context.getString(R.string.invoice_title)

            // The due date counts from today, not from the document date. A linked customer with
            // terms of 30 gives today plus 30 days. A customerId of 0, or a lookup that returns
            // null, gives today plus 7.
            val dueDate = Calendar.getInstance()
            if (tempInvoice.customerId != 0) {
                val db = DatabaseHandler(context)
                val customerContact = db.selectCustomerContact(this.customerId)
                if (customerContact == null) {
                    dueDate.add(Calendar.DATE, 7) // Default Return within 7 days
                } else {
                    dueDate.add(Calendar.DATE, customerContact.terms)
                }
            } else {
                dueDate.add(Calendar.DATE, 7) // Default Return within 7 days
            }

            // This entry is appended after the loop that rewrote types 1 and 14, so this new type
            // 1 detail keeps the due-date text instead of being overwritten with the serial. It is
            // created not editable.
            tempInvoice.details.add(
                DataTypes.PayStubDetail(
                    SettingsModel(context).getInvoiceDueDateTitle(),
                    Helper().dateToString(dueDate.time),
                    1,
                    false)
            )

            // Applies the current settings' titles. Type 14 gets the invoice number title and the
            // new serial again, and type 12 gets the invoice date title. The type 12 text, and so
            // invoiceDate, stays as copied from the source.
            for (item in tempInvoice.details) {
                when(item.type) {
                    14 -> {
                        item.title = SettingsModel(context).getInvoiceNoTitle()
                        item.text = tempInvoice.serial
                    }
                    12 -> item.title = SettingsModel(context).getInvoiceDateTitle()
                }
            }

            return tempInvoice
        }

    }

    /**
     * Both ids are kept as strings, matching the string keys PayStub passes to queryItemsYTD.
     * PayStub.updateYTD builds these with id 0 for items that have no stored row yet.
     */
    class ItemsYTD(
        id: Int, uniqueItemId: String, employeeId: String, title : String, rate : Double, ytd: Double) {
        var id: Int
        var uniqueItemId: String
        var employeeId: String
        var ytd : Double
        var title: String
        var rate: Double
        init {
            this.id = id
            this.uniqueItemId = uniqueItemId
            this.employeeId = employeeId
            this.ytd = ytd
            this.title = title
            this.rate = rate
        }
    }

    class PayStubSavedItem(
        id: Int,
        description: String,
        rate: Double,
        type: Int
    ) {
        var id: Int
        var description: String
        var rate: Double
        var type: Int

        init {
            this.id = id
            this.description = description
            this.rate = rate
            this.type = type
        }
    }

    /**
     * Holds the reusable parts of an invoice line, without the date, quantity or value that an
     * InvoiceItem also needs.
     */
    class InvoiceSavedItem(
        id: Int,
        title: String,
        code: String,
        description: String,
        rate: Double,
        taxable: Boolean,

    ) {
        var id: Int
        var description: String
        var title: String
        var code: String
        var rate: Double
        var taxable: Boolean

        init {
            this.id = id
            this.description = description
            this.title = title
            this.code = code
            this.rate = rate
            this.taxable = taxable
        }
    }

    /**
     * The title argument is stored in description; there is no separate title field.
     */
    class FilteredPaystubItems(
        id: Int,
        title: String,
        ytd: Double) {
        var id: Int
        var description: String
        var ytd: Double

        init {
            this.id = id
            description = title
            this.ytd = ytd
        }
    }

    /**
     * value is assigned from the constructor argument, replacing its 0.0 default. The year-to-date
     * fields start at zero and are filled by updateYTD or updateTotalYTD. employee starts empty
     * and employeeId starts at zero, which makes updateYTD return early until one of them is set.
     */
    class PayStub(
        id : Int,
        title: String,
        name: String,
        serial: String,
        date: Date,
        totalDeductions: Double,
        totalEarnings: Double,
        comments: String,
        details: ArrayList<PayStubDetail>,
        earnings: ArrayList<PayStubItem>,
        deductions: ArrayList<PayStubItem>,
        value : Double){
        var id: Int
        var title: String
        var name: String
        var employee: String
        var employeeId: Int = 0
        var serial: String
        var date: Date
        var value: Double = 0.0
        var totalYTD: Double = 0.0
        var deductionYTD: Double = 0.0
        var earningYTD: Double = 0.0
        var totalEarnings: Double
        var totalDeductions: Double
        var comments: String
        var totalDeductionTitle: String = "Total Deduction"
        var grossPayTitle: String = "Gross Pay"
        var signatureTitle: String
        var showSignature: Boolean
        var commentsTitle: String
        var showComments: Boolean
        var details: ArrayList<PayStubDetail>
        var deductions: ArrayList<PayStubItem>
        var earnings: ArrayList<PayStubItem>
        var signatureBytes: ByteArray
        var signatureDate : Date
        var signatureMatch : Boolean = true
        var header: Boolean = false

        init {
            this.id = id
            this.title = title
            this.name = name
            employee = ""
            this.serial = serial
            this.date = date
            this.value = value
            this.totalEarnings = totalEarnings
            this.totalDeductions = totalDeductions
            this.comments = comments
            signatureTitle = ""
            showSignature = true
            commentsTitle = ""
            showComments = true
            this.details = details
            this.earnings = earnings
            this.deductions = deductions
            signatureBytes = ByteArray(0)
            signatureDate = date
        }

        /**
         * Parses the first detail of type 2 with the fixed pattern dd-MM-yyyy through
         * stringToDate, and returns the current time when there is none. This is independent of
         * the date field, which is what the YTD queries receive.
         */
        fun getPayStubDate() : Date {
            for (detail in details) {
                if (detail.type == 2) {
                    return stringToDate(detail.text, "dd-MM-yyyy")
                }
            }
            return Calendar.getInstance().time
        }

        /**
         * Creates a new pay stub dated now, with deep-copied details, earnings and deductions,
         * then recomputes its year-to-date figures. The id comes from the database, but the serial
         * is the paystub prefix plus 0000 plus the next serial number from settings. Because
         * updateYTD runs at the end, duplicating can insert a contact when employee is set but
         * employeeId is 0. Once an employee id exists, each item's copied ytd is replaced by a
         * recomputed value.
         */
        fun duplicate(context: Context) : PayStub {
            val db = DatabaseHandler(context)
            val id = db.nextPaystubId().toInt()
            val serial = SettingsModel(context).getPaystubPrefix() + "0000" + SettingsModel(context).getNextSerialNo()

            val copyDetails = java.util.ArrayList<PayStubDetail>()
            // Each detail is copied, so the serial and date are rewritten in the new pay stub's
            // details only.
            this.details.mapTo(copyDetails) { copyDetail(it) }
            // Type 1 takes the new serial and type 2 takes today's date. getPayStubDate on the
            // copy returns today only if dateToString writes the dd-MM-yyyy form that
            // getPayStubDate parses.
            for (item in copyDetails) {
                when (item.type) {
                    1 -> item.text = serial
                    2 -> item.text = Helper().dateToString(Calendar.getInstance().time)
                }
            }

            val copyEarnings = java.util.ArrayList<PayStubItem>()
            this.earnings.mapTo(copyEarnings) { copyItem(it) }
            // The earning and deduction items are copies, so their serial changes for the new pay
            // stub only.
            for (item in copyEarnings) {
                item.serial = id.toString()

            }

            val copyDeductions = java.util.ArrayList<PayStubItem>()
            this.deductions.mapTo(copyDeductions) { copyItem(it) }
            for (item in copyDeductions) {
                item.serial = id.toString()
            }

            val tempPaystub: PayStub = PayStub(
                id,
                this.title,
                this.name,
                serial,
                this.date,
                this.totalDeductions,
                this.totalEarnings,
                this.comments,
                copyDetails,
                copyEarnings,
                copyDeductions,
                this.value
            )
            tempPaystub.totalYTD = this.totalYTD
            tempPaystub.employee = this.employee
            tempPaystub.employeeId = this.employeeId
            tempPaystub.totalDeductionTitle  = this.totalDeductionTitle
            tempPaystub.grossPayTitle  = this.grossPayTitle
            tempPaystub.signatureTitle  = this.signatureTitle
            tempPaystub.commentsTitle  = this.commentsTitle
            tempPaystub.signatureBytes  = this.signatureBytes
            // date is set to the current time after construction, so the database queries in
            // updateYTD receive now rather than the source's date.
            tempPaystub.date  = Calendar.getInstance().time
            tempPaystub.signatureDate  = this.signatureDate
            tempPaystub.signatureMatch  = this.signatureMatch


            // The list of ItemsYTD rows that updateYTD returns is discarded here, so those rows
            // are not stored by duplicate.
            tempPaystub.updateYTD(context)


            return tempPaystub
        }

        private fun copyItem(i: PayStubItem) = PayStubItem(i.date, i.description, i.ytd, i.rate, i.hours, i.value, i.isEditable).also {
            it.id = i.id
            it.uniqueItemId = i.uniqueItemId
            it.serial = i.serial
            it.type = i.type
            it.tempYtdOffset = i.tempYtdOffset
        }

        /**
         * Leaves totalYTD unchanged when no employee is linked. Otherwise it takes the value
         * straight from DatabaseHandler.getYTD for this whole pay stub, unlike updateYTD, which
         * sums the items.
         */
        fun updateTotalYTD(context: Context) {
            if (this.employeeId == 0) return

            totalYTD = DatabaseHandler(context).getYTD(this)
        }

        /**
         * Recomputes ytd for every earning and deduction, then the three totals, and returns
         * ItemsYTD rows for items that have no stored row for this employee yet. It writes nothing
         * except a possible new contact. The earning and deduction totals include each item's own
         * value, so totalYTD is the net year-to-date amount including this stub.
         */
        fun updateYTD(context: Context, save: Boolean = false, overRideYTD: Boolean = false) : ArrayList<ItemsYTD>{
            val db = DatabaseHandler(context)
            val changedItems = ArrayList<ItemsYTD>()

            // With no id and no name there is nothing to query by, so every ytd is left as it was.
            // With a name but no id, a bare contact is inserted and its returned row id becomes
            // employeeId, so every later call reuses that contact.
            if (this.employeeId == 0) {
                if (this.employee.isEmpty()){
                    // No Employee Selected return
                    return ArrayList()
                } else {
                    // Add Employee and get employeeId
                    this.employeeId = db.addContact(
                        Contact(0, this.employee, "", "", ""))
                        .toInt()
                }
            }

            // Adds new ItemsYTD Table Item if doesn't already exist
            for (earningsItem in earnings) {
                // These checks run before the recompute loops below, so each new ItemsYTD records
                // the item's ytd as it stood on entry. The same applies to deductions.
                if (db.queryItemsYTD(employeeId.toString(), earningsItem.uniqueItemId.toString()).isEmpty()) {
                    val newItem = ItemsYTD(0 , earningsItem.uniqueItemId.toString(), employeeId.toString(), earningsItem.description, earningsItem.rate, earningsItem.ytd)
                    changedItems.add(newItem)
                }
            }
            for (deductionItem in deductions) {
                if (db.queryItemsYTD(employeeId.toString(), deductionItem.uniqueItemId.toString()).isEmpty()) {
                    val newItem = ItemsYTD(0 , deductionItem.uniqueItemId.toString(), employeeId.toString(), deductionItem.description, deductionItem.rate, deductionItem.ytd)
                    changedItems.add(newItem)
                }
            }

            // Get total earnings YTD
            earningYTD = 0.0
            // Each item's ytd becomes the database amount for its uniqueItemId, plus the first
            // stored ItemsYTD row's ytd when one exists. For example, a database amount of 1000
            // and a stored row of 200 give an ytd of 1200.
            earnings.forEach { item ->
                val prevEarningYTD = item.ytd
                item.ytd = getEarningYTD(item, context)

                val tempItems = db.queryItemsYTD(employeeId.toString(), item.uniqueItemId.toString())

                if (tempItems.isNotEmpty()) {
                    item.ytd += tempItems[0].ytd
                }

                // With overRideYTD, the recomputed value is thrown away and the item keeps its ytd
                // from entry, for example a value typed in by hand. The database queries still
                // run.
                if (overRideYTD) {
                    item.ytd = prevEarningYTD
                }

                // Each item adds its ytd plus this stub's own value. Continuing the example, a
                // value of 500 adds 1700 to earningYTD.
                earningYTD += item.ytd + item.value

            }

            // Get total deductions YTD
            deductionYTD = 0.0
            // Deductions follow the same steps. If deductions come to 300 against earnings of
            // 1700, totalYTD below ends up as 1400.
            deductions.forEach { item ->
                val previousYTD = item.ytd
                item.ytd = getDeductionYTD(item, context)
                val tempItems = db.queryItemsYTD(employeeId.toString(), item.uniqueItemId.toString())
                if (tempItems.isNotEmpty()) {
                    item.ytd += tempItems[0].ytd
                }

                if (overRideYTD) {
                    item.ytd = previousYTD
                }

                deductionYTD += item.ytd + item.value
            }

            // Calculate Total YTD
            totalYTD = earningYTD - deductionYTD


            return changedItems
        }

        /**
         * Returns 0.0 with no employee. Otherwise the year-to-date window starts at the later of
         * the stored reset date and the first day of the start month in the current financial
         * year. The database sum is then taken for this item's uniqueItemId, passing this stub's
         * date and its id as a string.
         */
        private fun getEarningYTD(item: PayStubItem, context: Context) : Double {
            if (this.employeeId == 0) return 0.0
            val autoResetDate = Date(SettingsModel(context).getResetYTDDate())
            val calendar = Calendar.getInstance()
            // The month comparison uses Calendar's zero-based months. For example, a start month
            // of 6 while the current month is 2 means the year began last calendar year, so the
            // year is reduced by one.
            val year = if (SettingsModel(context).getStartMonth() > calendar.get(Calendar.MONTH)) calendar.get(Calendar.YEAR).minus(1) else calendar.get(Calendar.YEAR)
            // When auto reset is off, the year is set to 0, which puts this candidate far in the
            // past, so the stored reset date is used unless it is earlier still.
            calendar.set(if (SettingsModel(context).getAutoResetYTD()) year else 0, SettingsModel(context).getStartMonth(), 1)
            // These fields are cleared so the candidate start falls at midnight on the first of
            // the month.
            calendar.set(Calendar.HOUR, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            calendar.set(Calendar.AM_PM, 0)
            val jobStartDate: Date = if (calendar.time.after(autoResetDate)) calendar.time else autoResetDate
            return DatabaseHandler(context).getEarningsYTD(this.employeeId, item.uniqueItemId, this.date, jobStartDate, this.id.toString())
        }

        /**
         * Applies the same start-of-window rule as getEarningYTD and sends the result to
         * getDeductionsYTD for this item, with the same date and id arguments.
         */
        private fun getDeductionYTD(item: PayStubItem, context: Context) : Double {
            if (this.employeeId == 0) return 0.0
            val autoResetDate = Date(SettingsModel(context).getResetYTDDate())
            val calendar = Calendar.getInstance()
            val year = if (SettingsModel(context).getStartMonth() > calendar.get(Calendar.MONTH)) calendar.get(Calendar.YEAR).minus(1) else calendar.get(Calendar.YEAR)
            calendar.set(if (SettingsModel(context).getAutoResetYTD()) year else 0, SettingsModel(context).getStartMonth(), 1,)
            val jobStartDate: Date = if (calendar.time.after(autoResetDate)) calendar.time else autoResetDate
            return DatabaseHandler(context).getDeductionsYTD(this.employeeId, item.uniqueItemId, this.date, jobStartDate, this.id.toString())
        }

    }

}
