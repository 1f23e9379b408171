package au.com.aldafen.sharedliberaray.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties

/**
 * One detail line of a stored document: its title, its text and the kind of detail it is.
 */
@IgnoreExtraProperties
data class FbDetails(
    var title: String = "",
    var text: String = "",
    var type: Int = 0
) : Parcelable {

    constructor(parcel: Parcel) : this(
        title = parcel.readString() ?: "",
        text = parcel.readString() ?: "",
        type = parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(text)
        parcel.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FbDetails> {
            override fun createFromParcel(parcel: Parcel) = FbDetails(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FbDetails>(size)
        }
    }
}
