/*
 * Holds text labels for the columns and totals of a quote, each defaulting to its own name, so a
 * new instance gives labels such as "Qty" and "Total".
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

/**
 * Unknown keys in stored data are skipped, and the defaults on every parameter let an empty
 * instance be built.
 */
@IgnoreExtraProperties
data class QuoteDefaultsModel(
    var Amount : String = "Amount",
    val Code: String = "Code",
    val Description: String = "Description",
    val Discount: String = "Discount",
    val Item : String = "Item",
    val Qty : String = "Qty",
    val Quote : String = "Quote",
    val Rate : String = "Rate",
    val Shipping : String = "Shipping",
    val Subtotal : String = "Subtotal",
    val Total : String = "Total"
)
