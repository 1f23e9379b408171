/*
 * A name-and-text pair that Firebase maps and that Android can pass as a Parcel.
 */
package au.com.aldafen.sharedliberaray.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties

/**
 * One detail line of a stored document: its name and its text.
 */
@IgnoreExtraProperties
data class FbDetails(
    var name: String = "",
    var details: String = ""
) : Parcelable {

    /**
     * Reads the two strings in the order they are written below; a null becomes empty.
     */
    constructor(parcel: Parcel) : this(
        name = parcel.readString() ?: "",
        details = parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(details)
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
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
