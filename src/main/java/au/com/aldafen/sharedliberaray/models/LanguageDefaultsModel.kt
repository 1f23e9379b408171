/*
 * Holds string-to-string maps for estimates, quotes and invoices; Firebase mapping ignores stored
 * keys the class lacks.
 */
package au.com.aldafen.sharedliberaray.models

import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class LanguageDefaultsModel(
    var estimate: HashMap<String, String> = HashMap(),
    var quote: HashMap<String, String> = HashMap(),
    var invoice: HashMap<String, String> = HashMap()
)
