/*
 * Two address lines, blank by default, so Firebase can build it without arguments.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class AddressObj(
    var addressLine1: String = "",
    var addressLine2: String = ""
)
