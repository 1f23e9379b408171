package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class LanguageDefaultsModel(
    var quote: QuoteDefaultsModel = QuoteDefaultsModel()
)
