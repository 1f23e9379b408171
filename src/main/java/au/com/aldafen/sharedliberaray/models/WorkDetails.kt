/*
 * A named piece of work and its details, as Firebase maps it.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class WorkDetails(
    var name: String = "",
    var details: String = ""
)
