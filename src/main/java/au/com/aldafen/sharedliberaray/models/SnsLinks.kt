/*
 * Holds one link entry with its type, description, encoded photo and selected and locked flags,
 * which can be stored in the Firebase Realtime Database or passed between Android components as a
 * Parcelable. Fields are written and read back in one fixed order.
 */
package au.com.aldafen.sharedliberaray.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
data class SnsLinks(
    var link: String = "",
    var type: String = "",
    var description: String = "",
    var selected : Boolean = false,
    var photoEncoded : String = "",
    var locked : Boolean = false
):Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; a null string becomes "" and
     * any nonzero int becomes true.
     */
    constructor(parcel: Parcel) : this(
        link = parcel.readString() ?: "",
        type = parcel.readString() ?: "",
        description = parcel.readString() ?: "",
        selected = parcel.readInt() != 0,
        photoEncoded = parcel.readString() ?: "",
        locked = parcel.readInt() != 0
    )

    /**
     * Booleans are stored as 1 or 0 ints, and changing this order means changing the reading
     * constructor in the same way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(link)
        parcel.writeString(type)
        parcel.writeString(description)
        parcel.writeInt(if (selected) 1 else 0)
        parcel.writeString(photoEncoded)
        parcel.writeInt(if (locked) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, which Android looks up when rebuilding a
         * SnsLinks from a Parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SnsLinks> {
            override fun createFromParcel(parcel: Parcel) = SnsLinks(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SnsLinks>(size)
        }
    }
}
