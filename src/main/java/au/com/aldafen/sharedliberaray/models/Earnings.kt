/*
 * One earning line. amount and ytd are stored as given and are never computed from qty and rate.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Earnings(
    var description: String = "",
    var category: String = "",
    var qty: Double = 0.0,
    var rate: Double = 0.0,
    var amount: Double = 0.0,
    var ytd: Double = 0.0
)
