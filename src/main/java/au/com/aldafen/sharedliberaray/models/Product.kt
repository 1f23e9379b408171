/*
 * One line's name, note, price, quantity and taxable flag, mapped to and from Firebase.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Product(
    var name: String = "",
    var note: String = "",
    var price: Float = 0f,
    var quantity: Float = 0f,
    var taxable: Boolean = false
)
