package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class Currency(
    var code: String = ""
)
