/*
 * Firebase maps it through its defaults, and Android components pass it between them as a Parcel.
 */
package au.com.aldafen.sharedliberaray.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.database.IgnoreExtraProperties

/**
 * A company or customer block of a stored document: name, contact lines, base64 logo and extra
 * detail lines.
 */
@IgnoreExtraProperties
data class FbComapnyDetails(
    var name: String = "",
    var email: String = "",
    var mobile: String = "",
    var address1: String = "",
    var address2: String = "",
    var logoEncoded: String = "",
    var details: ArrayList<String> = ArrayList()
) : Parcelable {

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A null string or list
     * becomes empty, so every property stays non-null.
     */
    constructor(parcel: Parcel) : this(
        name = parcel.readString() ?: "",
        email = parcel.readString() ?: "",
        mobile = parcel.readString() ?: "",
        address1 = parcel.readString() ?: "",
        address2 = parcel.readString() ?: "",
        logoEncoded = parcel.readString() ?: "",
        details = parcel.createStringArrayList() ?: ArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(mobile)
        parcel.writeString(address1)
        parcel.writeString(address2)
        parcel.writeString(logoEncoded)
        // details goes last, after the six strings, and changing the order of the writes breaks
        // the constructor above.
        parcel.writeStringList(details)
    }

    /**
     * Returns 0 because the contents hold no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FbComapnyDetails> {
            override fun createFromParcel(parcel: Parcel) = FbComapnyDetails(parcel)
            // Returns an array of nulls of the requested size.
            override fun newArray(size: Int) = arrayOfNulls<FbComapnyDetails>(size)
        }
    }
}
