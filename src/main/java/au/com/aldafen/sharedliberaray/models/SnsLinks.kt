package au.com.aldafen.sharedliberaray.models

import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties
import kotlinx.parcelize.Parcelize

/**
 * Parcelable lets it pass between Android components; the all-default constructor also lets
 * Firebase deserialize it.
 */
@Parcelize
@IgnoreExtraProperties
data class SnsLinks(
    var link: String = "",
    var type: String = "",
    var description: String = "",
    var selected : Boolean = false,
    var photoEncoded : String = "",
    var locked : Boolean = false
):Parcelable
