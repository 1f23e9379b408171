/*
 * Holds every field of one invoice or receipt so it can be mapped to and from Firebase Realtime
 * Database and passed between Android components as a Parcelable. Because every constructor
 * parameter has a default, Kotlin generates a no-argument constructor that the Firebase mapper can
 * use, and IgnoreExtraProperties makes the mapper skip database keys that have no matching
 * property. The secondary constructor and writeToParcel form one binary format: writeToParcel
 * emits fields in a fixed order and the parcel constructor reads them back in that same order, so
 * the two must be changed together. Android rebuilds instances through the CREATOR companion
 * field, which delegates to the Creator class.
 */
package au.com.aldafen.sharedliberaray.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties

/*This model is used to construct an invoice*/

@IgnoreExtraProperties
data class Invoices(

        var webLink: String = "",
        var dbKey: String = "",
        var emailLink: String = "",
        var emailPrefix: String = "Please reply to",

        var showLastPage: Boolean = false,
        var lastPage: String = "",
        var noTaxTitle2: String = "",
        var taxTitle2: String = "",
        var tax2: Double = 0.0,
        var taxShow2: Boolean = true,
        var taxRate2: Double = 10.0,
        var signTitle: String = "",
        var signature: ArrayList<Int> = ArrayList(),
        var signImage: ArrayList<Int> = ArrayList(),
        var signImageStr: String = "",
        var signDate: Double = 0.0,
        var signDateAndroid: Long = 0,
        var showSignature: Boolean = false,
        var archived: String = "unarchived",
        var isDuplicate: Boolean = false,
        var version: Int = 0,

        var madeOnTimeStamp: Double = 0.0,

        var productId: String = "",
        var priceId: String = "",
        var qrCodeLink: String = "",

        // Discounts
        var discountType: Int = 0,
        var discountValue: Double = 0.0,

        // Change
        var changeTitle: String = "",
        var change: Double = 0.0,

        // Social
        var links: ArrayList<SnsLinks> = ArrayList(),
        var promoLinks: ArrayList<SnsLinks> = ArrayList(),
        var reviewLinks: ArrayList<SnsLinks> = ArrayList(),
        var taxDonotCount: Boolean = false,

        var noTaxTitle: String = "",

        // Standard invoice Details
        var done: Boolean = false,
        var id: String = "",
        var serialNo: Int = 0,
        var time: String = "",
        var timeTitle: String = "",
        var timeStamp: Double = 0.0,
        var imageAttached: String = "",
        var notes: String = "",
        var serial: String = "",
        var taxType: Int = 1,
        var company: FbComapnyDetails? = null,
        var customer: FbComapnyDetails? = null,
        var details: ArrayList<FbDetails>? = null,
        var serialTitle: String = "",
        var dateTitle: String = "",
        var customerTitle: String = "",
        var invoiceTitle: String = "",
        var dueDateTitle: String = "",
        var subtotalTitle: String = "",
        var discountTitle: String = "",
        var taxTitle: String = "",
        var shippingTitle: String = "",
        var totalTitle: String = "",
        var invoiceType: String = "receipt",
        var paymentMethodTitle: String = "",
        var paymentMethod: String = "",
        var paidTitle: String = "",
        var unpaidTitle: String = "",
        var balanceDueTitle: String = "",
        var uid: String = "",
        var madeOn: String = "",
        var dueDate: String = "",
        var amount: Double = 0.0,
        var tax: Double = 0.0,
        var unpaid: Double = 0.0,
        var paid: Double = 0.0,
        var balanceDueValue: Double = 0.0,
        var shipping: Double = 0.0,
        var discount: Double = 0.0,
        var transactionId: String = "",
        var currencyCode: String? = null,

        // toggle some inputs on and off
        var subtotalShow: Boolean = true,
        var totalShow: Boolean = true,
        var taxShow: Boolean = true,
        var taxRate: Double = 10.0,
        var shippingShow: Boolean = false,
        var discountShow: Boolean = false,
        var paidShow: Boolean = false,
        var unPaidShow: Boolean = false,
        var balanceDueShow: Boolean = false,

        var photosAttached: ArrayList<String> = ArrayList(),
        var photosAttachedencoded: ArrayList<String> = ArrayList(),
        var items: ArrayList<FbItems> = ArrayList())
        : Parcelable {

    // Rebuilds an invoice from a parcel by reading values in exactly the order writeToParcel wrote
    // them. Each read advances the parcel position, so a missing, extra or moved read shifts every
    // later field. A null string becomes an empty string rather than the property default, so
    // archived, invoiceType and emailPrefix come back as "" if null was written; only currencyCode
    // keeps its null. Booleans are read from ints, where any nonzero value is true. Each list is
    // read as a count followed by that many elements, and company, customer and details are read
    // only when the flag before them is nonzero.
    constructor(parcel: Parcel) : this(
            webLink = parcel.readString()?:"",
            dbKey = parcel.readString()?:"",
            emailLink = parcel.readString()?:"",
            emailPrefix = parcel.readString()?:"",
            showLastPage = parcel.readInt() != 0,
            lastPage = parcel.readString()?:"",
            noTaxTitle2 = parcel.readString()?:"",
            taxTitle2 = parcel.readString()?:"",
            tax2 = parcel.readDouble(),
            taxShow2 = parcel.readInt() != 0,
            taxRate2 = parcel.readDouble(),
            signTitle = parcel.readString()?:"",
            signature = ArrayList<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } },
            signImage = ArrayList<Int>().apply { repeat(parcel.readInt()) { add(parcel.readInt()) } },
            signImageStr = parcel.readString()?:"",
            signDate = parcel.readDouble(),
            signDateAndroid = parcel.readLong(),
            showSignature = parcel.readInt() != 0,
            archived = parcel.readString()?:"",
            isDuplicate = parcel.readInt() != 0,
            version = parcel.readInt(),
            madeOnTimeStamp = parcel.readDouble(),
            productId = parcel.readString()?:"",
            priceId = parcel.readString()?:"",
            qrCodeLink = parcel.readString()?:"",
            discountType = parcel.readInt(),
            discountValue = parcel.readDouble(),
            changeTitle = parcel.readString()?:"",
            change = parcel.readDouble(),
            links = ArrayList<SnsLinks>().apply { repeat(parcel.readInt()) { add(SnsLinks.CREATOR.createFromParcel(parcel)) } },
            promoLinks= ArrayList<SnsLinks>().apply { repeat(parcel.readInt()) { add(SnsLinks.CREATOR.createFromParcel(parcel)) } },
            reviewLinks = ArrayList<SnsLinks>().apply { repeat(parcel.readInt()) { add(SnsLinks.CREATOR.createFromParcel(parcel)) } },
            taxDonotCount = parcel.readInt() != 0,
            noTaxTitle = parcel.readString()?:"",
            done = parcel.readInt() != 0,
            id = parcel.readString()?:"",
            serialNo = parcel.readInt(),
            time = parcel.readString()?:"",
            timeTitle = parcel.readString()?:"",
            timeStamp = parcel.readDouble(),
            imageAttached = parcel.readString()?:"",
            notes = parcel.readString()?:"",
            serial = parcel.readString()?:"",
            taxType = parcel.readInt(),
            company = if (parcel.readInt() == 0) null else FbComapnyDetails.CREATOR.createFromParcel(parcel),
            customer = if (parcel.readInt() == 0) null else FbComapnyDetails.CREATOR.createFromParcel(parcel),
            details = if (parcel.readInt() == 0) null else
            ArrayList<FbDetails>().apply { repeat(parcel.readInt()) { add(FbDetails.CREATOR.createFromParcel(parcel)) } },
            serialTitle = parcel.readString()?:"",
            dateTitle = parcel.readString()?:"",
            customerTitle = parcel.readString()?:"",
            invoiceTitle = parcel.readString()?:"",
            dueDateTitle = parcel.readString()?:"",
            subtotalTitle = parcel.readString()?:"",
            discountTitle = parcel.readString()?:"",
            taxTitle = parcel.readString()?:"",
            shippingTitle = parcel.readString()?:"",
            totalTitle = parcel.readString()?:"",
            invoiceType = parcel.readString()?:"",
            paymentMethodTitle = parcel.readString()?:"",
            paymentMethod = parcel.readString()?:"",
            paidTitle = parcel.readString()?:"",
            unpaidTitle  = parcel.readString()?:"",
            balanceDueTitle = parcel.readString()?:"",
            uid  = parcel.readString()?:"",
            madeOn  = parcel.readString()?:"",
            dueDate = parcel.readString()?:"",
            amount = parcel.readDouble(),
            tax = parcel.readDouble(),
            unpaid = parcel.readDouble(),
            paid = parcel.readDouble(),
            balanceDueValue = parcel.readDouble(),
            shipping = parcel.readDouble(),
            discount = parcel.readDouble(),
            transactionId = parcel.readString()?:"",
            currencyCode = parcel.readString(),
            subtotalShow = parcel.readInt() != 0,
            totalShow = parcel.readInt() != 0,
            taxShow = parcel.readInt() != 0,
            taxRate = parcel.readDouble(),
            shippingShow = parcel.readInt() != 0,
            discountShow = parcel.readInt() != 0,
            paidShow = parcel.readInt() != 0,
            unPaidShow = parcel.readInt() != 0,
            balanceDueShow = parcel.readInt() != 0,
            photosAttached = parcel.createStringArrayList()!!,
            photosAttachedencoded = parcel.createStringArrayList()!!,
            items = ArrayList<FbItems>().apply { repeat(parcel.readInt()) { add(FbItems.CREATOR.createFromParcel(parcel)) } }

    )

    // Writes every property into the parcel in the order the parcel constructor reads them,
    // passing flags through unchanged to each nested SnsLinks, FbComapnyDetails, FbDetails and
    // FbItems writer.
    override fun writeToParcel(parcel: Parcel, flags: Int) {

        // with(parcel) makes each write call below target the parcel, and this inside the forEach
        // lambdas is that same parcel handed to the nested writers.
        with(parcel){
            writeString(webLink)
            writeString(dbKey)
            writeString(emailLink)
            writeString(emailPrefix)
            // Each boolean is stored as 1 for true and 0 for false, matching the != 0 test the
            // reader applies.
            writeInt(if (showLastPage) 1 else 0)
            writeString(lastPage)
            writeString(noTaxTitle2)
            writeString(taxTitle2)
            writeDouble(tax2)
            writeInt(if (taxShow2) 1 else 0)
            writeDouble(taxRate2);
            writeString(signTitle)

            // write the size of the ArrayList of Int, then its values
            writeInt(signature.size)
            // For signature [3, 7] the parcel receives 2, 3, 7, and the reader takes the 2 as its
            // repeat count before reading the values.
            signature.forEach { writeInt(it.toInt()) }

            // signImage uses the same count-then-values layout as signature.
            writeInt(signImage.size)
            signImage.forEach { writeInt(it.toInt()) }

            writeString(signImageStr)
            writeDouble(signDate);
            // signDateAndroid is the only Long, so it must be paired with readLong on the reading
            // side; reading it with any other type would misplace every field after it.
            writeLong(signDateAndroid);
            writeInt(if (showSignature) 1 else 0)
            writeString(archived)
            writeInt(if (isDuplicate) 1 else 0)
            writeInt(version);
            writeDouble(madeOnTimeStamp);
            writeString(productId)
            writeString(priceId)
            writeString(qrCodeLink)
            writeInt(discountType);
            writeDouble(discountValue);
            writeString(changeTitle)
            writeDouble(change);

            // Each social list is a count followed by each link's own serialized fields, so the
            // reader calls SnsLinks.CREATOR once per counted entry.
            writeInt(links.size)
            links.forEach { it.writeToParcel(this, flags)}

            writeInt(promoLinks.size)
            promoLinks.forEach { it.writeToParcel(this, flags)}

            writeInt(reviewLinks.size)
            reviewLinks.forEach { it.writeToParcel(this, flags) }

            writeInt(if (taxDonotCount) 1 else 0)
            writeString(noTaxTitle)
            writeInt(if (done) 1 else 0)

            writeString(id)
            writeInt(serialNo);
            writeString(time)
            writeString(timeTitle)
            writeDouble(timeStamp)
            writeString(imageAttached)
            writeString(notes)
            writeString(serial)
            writeInt(taxType);

            // company and customer could be null if so add a 0 (false) otherwise 1 (true)
            if(company == null)
                // A null company writes only the 0 flag and no body, so the reader sees 0, sets
                // company to null and never calls FbComapnyDetails.CREATOR.
                writeInt(0)
            else{
                writeInt(1)
                // The !! is needed because company is a mutable var property, which the compiler
                // does not smart-cast after the null check.
                company!!.writeToParcel(this, flags)
            }

            // customer uses the same presence flag as company, written immediately after it.
            if(customer == null)
                writeInt(0)
            else{
                writeInt(1)
                customer!!.writeToParcel(this, flags)
            }

            // Now lets check the details array
            // if that is null add 0 (false) otherwise add 1 (true)
            if(details == null)
                // details is written in two levels: a null list writes just 0, while an empty list
                // writes 1 then 0. This lets the reader tell null apart from empty.
                writeInt(0)
            else{
                writeInt(1)
                // The size goes before the elements so the reader knows how many FbDetails to
                // create.
                details!!.size.let { writeInt(it) }
                details!!.forEach { it.writeToParcel(this, flags)}
            }

            writeString(serialTitle)
            writeString(dateTitle)
            writeString(customerTitle)
            writeString(invoiceTitle)
            writeString(dueDateTitle)
            writeString(subtotalTitle)
            writeString(discountTitle)
            writeString(taxTitle)
            writeString(shippingTitle)
            writeString(totalTitle)
            writeString(invoiceType)
            writeString(paymentMethodTitle)
            writeString(paymentMethod)
            writeString(paidTitle)
            writeString(unpaidTitle)
            writeString(balanceDueTitle)
            writeString(uid)
            writeString(madeOn)
            writeString(dueDate)
            writeDouble(amount);
            writeDouble(tax);
            writeDouble(unpaid);
            writeDouble(paid);
            writeDouble(balanceDueValue);
            writeDouble(shipping);
            writeDouble(discount);
            writeString(transactionId);
            // currencyCode is written even when null, because writeString records the null and
            // readString returns null for it, which keeps this property nullable after a round
            // trip.
            writeString(currencyCode);
            writeInt(if (subtotalShow) 1 else 0)
            writeInt(if (totalShow) 1 else 0)
            writeInt(if (taxShow) 1 else 0)
            writeDouble(taxRate);

            writeInt(if (shippingShow) 1 else 0)
            writeInt(if (discountShow) 1 else 0)
            writeInt(if (paidShow) 1 else 0)
            writeInt(if (unPaidShow) 1 else 0)
            writeInt(if (balanceDueShow) 1 else 0)
            // writeStringList writes a length followed by each string. Since photosAttached is
            // non-null, createStringArrayList returns a list on read, which the !! in the parcel
            // constructor relies on.
            writeStringList(photosAttached)
            writeStringList(photosAttachedencoded)

            // items is written last, and its count lets the reader create exactly that many
            // FbItems.
            writeInt(items.size)
            items.forEach { it.writeToParcel(this, flags)}
        }
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // Factory that Android calls through CREATOR to rebuild single invoices and to allocate arrays
    // of them.
    class Creator : Parcelable.Creator<Invoices> {
        override fun createFromParcel(parcel: Parcel): Invoices {
            return Invoices(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which the framework then fills
         * in.
         */
        override fun newArray(size: Int): Array<Invoices?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a public static field on Invoices, which is where Android
         * looks for a Parcelable's creator. Without it, the value would be reachable only through
         * the companion's getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Invoices> = Creator()
    }
}
