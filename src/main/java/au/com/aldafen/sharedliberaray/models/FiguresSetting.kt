/*
 * One figure row: an int type, visible by default, with a nullable title and value.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class FiguresSetting(
    var figure_type: Int = 0,
    var figure_visibility: Boolean = true,
    var title: String? = "",
    var value: String? = ""
)
