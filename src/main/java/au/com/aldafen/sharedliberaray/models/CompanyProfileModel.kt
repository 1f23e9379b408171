/*
 * Company contact details and its list of FiguresSetting entries, which is empty by default.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class CompanyProfileModel(
    var name: String = "",
    var email: String = "",
    var phone: String = "",
    var profile_settings: List<FiguresSetting> = emptyList()
)
