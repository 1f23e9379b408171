/*
 * An item line holding quantity and rate as doubles, with discountType -1 by default, which can
 * travel as a Parcel.
 */
package au.com.aldafen.sharedliberaray.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties

/**
 * One item line of a stored document.
 */
@IgnoreExtraProperties
data class FbItems(
    var name: String = "",
    var description: String = "",
    var discountType: Int = -1,
    var qty: Double = 0.0,
    var rate: Double = 0.0
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them. The int and the doubles have
     * no null case, while the strings fall back to empty.
     */
    constructor(parcel: Parcel) : this(
        name = parcel.readString() ?: "",
        description = parcel.readString() ?: "",
        discountType = parcel.readInt(),
        qty = parcel.readDouble(),
        rate = parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(description)
        // discountType is written between the strings and the doubles, and moving any write breaks
        // the constructor above.
        parcel.writeInt(discountType)
        parcel.writeDouble(qty)
        parcel.writeDouble(rate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FbItems> {
            override fun createFromParcel(parcel: Parcel) = FbItems(parcel)
            override fun newArray(size: Int) = arrayOfNulls<FbItems>(size)
        }
    }
}
