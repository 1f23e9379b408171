/*
 * Holds one user's settings record as a Firebase Realtime Database model. It covers email
 * defaults, profile, country, signature data, subscription and payment-account state, currency and
 * tax settings, and the next serial numbers for invoices, receipts and estimates. Every property
 * is a var with a default, so Kotlin generates a no-argument constructor and setters, which the
 * database mapper uses to build the object and fill in the fields read from a snapshot.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Stored fields with no matching property here are skipped on read rather than reported. The
 * nullable subscription dates stay null until a value is stored, and the three serial counters
 * start at 1.
 */
@IgnoreExtraProperties
data class User(
        var emailCC:String = "",
        var emailBCC:String = "",
        var emailSubject:String = "",
        var emailBody:String = "",
        var profile:FProfile = FProfile(),
        var country: FCountry = FCountry(),
        var signature: ArrayList<Int> = arrayListOf(),
        var signImage: ArrayList<Int> = arrayListOf(),
        var dateFormat: String = "MMMM/dd/yyyy",
        var signImageStr: String = "",
        var showSignature: Boolean = false,
        var companyInfo: FbComapnyDetails = FbComapnyDetails(),
        var SubscriptionType: String = "unsubscribed",
        var stripeSubscriptionType: String = "unsubscribed",
        var stripeAccountId: String = "",
        var stripeAccountActive: Boolean = false,
        var beginningOfFinYear: Int = 0,
        var currencyCode: String = "USD",
        var decimalCode: String = ".",
        var password: String = "",
        var uuid: String = "",
        var taxValue: Double = 10.toDouble(),
        var badgeValue: Int = 0,
        var customerSecret: String = "",
        var loginSecret: String = "",
        var notificationToken: String = "",
        var nextInvoiceSerial: Int = 1,
        var nextRecieptSerial: Int = 1,
        var nextEstimateSerial: Int = 1,
        var subscriptionDate: Double? = null,
        var stripeSubscriptionDate: Double? = null,
        var saveTimes: Int = 0,
        var permission: Boolean = false,
        var subUsersID: String = "",
        var masterUserID: String = "",
        var requestID: String = "",
        var currency: ArrayList<Currency> = arrayListOf(),
        var decimals: ArrayList<String> = arrayListOf(),
        var footer: String? = "",
        var webLink: String? = "",
        var replyTo: String? = "",
        var emailLink:String? = "",
        var logo:String = ""
)
