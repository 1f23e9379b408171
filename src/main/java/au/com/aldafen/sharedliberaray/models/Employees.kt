/*
 * An employee's contact details and WorkDetails list. Every field has a default, which gives
 * Firebase a no-argument constructor.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Employees(
    var name: String = "",
    var address1: String = "",
    var email: String = "",
    var mobile: String = "",
    var payrollDetails: ArrayList<WorkDetails> = ArrayList()
)
