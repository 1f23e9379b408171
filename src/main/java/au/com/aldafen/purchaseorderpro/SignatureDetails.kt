/*
 * Holds one signature's title, dates, stroke path, visibility flag and image, copying constructor
 * values into mutable fields that callers can change later.
 */
package au.com.aldafen.purchaseorderpro

import android.graphics.Bitmap
import android.graphics.Path

import au.com.aldafen.sharedliberaray.DbBitmapUtility

data class SignatureDetails(val initTitle: String = "", val initSignDate: String, val initDate: String, val initAsDocDate: Boolean, val initDetails: Path, val initShouldShow: Boolean = true, val initBitmap: ByteArray = ByteArray(0)) {
            var title: String = initTitle
            var details: Path = initDetails
            var date = initDate
            var signDate = initSignDate
            var asDocDate = initAsDocDate
            var shouldShow = initShouldShow
            /**
             * Empty bytes give null; other bytes are decoded by DbBitmapUtility.
             */
            var signBitmap: Bitmap? = if (initBitmap.isEmpty()) null else DbBitmapUtility.getImage(initBitmap)
}
