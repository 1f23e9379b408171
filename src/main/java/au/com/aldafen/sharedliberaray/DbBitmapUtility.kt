/*
 * Converts Bitmaps to and from byte arrays and Base64 strings. getInt, tryBytes and getBytes share
 * one pipeline: scale to 256 pixels high at the same aspect ratio, then encode as PNG. tryBytes
 * differs only in returning null for a null bitmap. encodeImage and decodeImage round-trip through
 * JPEG and Base64, and getDownsizedImageBytes shrinks by an integer factor and decodes the result
 * again through getImage.
 */
package au.com.aldafen.sharedliberaray

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.util.ArrayList

object DbBitmapUtility {
    fun reduce() {}
    fun getInt(bitmap: Bitmap): ArrayList<Int> {
        val ratio = bitmap.width.toFloat() / bitmap.height
        // This product is passed as the width: a 1000x500 bitmap gives ratio 2.0 and a 512x256
        // result.
        val newHeight = (256 * ratio).toInt()

        val newBitmap = Bitmap.createScaledBitmap(bitmap, newHeight, 256, false)
        val stream = ByteArrayOutputStream()
        // PNG is lossless, so the quality argument 0 has no effect.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
        val data = stream.toByteArray()

        val dataList = ArrayList<Int>()
        // Kotlin Byte is signed, so the list holds values from -128 to 127 rather than 0 to 255.
        data.forEach {
            dataList.add(it.toInt())
        }

        stream.close()

        return dataList
    }

    fun tryBytes(bitmap: Bitmap?): ByteArray? {
        if (bitmap != null) {
            val ratio = bitmap.width.toFloat() / bitmap.height
            val newHeight = (256 * ratio).toInt()
            val newBitmap = Bitmap.createScaledBitmap(bitmap, newHeight, 256, false)
            val stream = ByteArrayOutputStream()
            newBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
            val data = stream.toByteArray()

            stream.close()

            return data
        } else {
            return null
        }
    }

    fun getBytes(bitmap: Bitmap): ByteArray {
        val ratio = bitmap.width.toFloat() / bitmap.height
        val newHeight = (256 * ratio).toInt()
        val newBitmap = Bitmap.createScaledBitmap(bitmap, newHeight, 256, false)
        val stream = ByteArrayOutputStream()
        newBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
        val data = stream.toByteArray()

        stream.close()

        return data
    }

    fun encodeImage(bm: Bitmap): String? {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        // Base64.DEFAULT puts line breaks into long output, and decodeImage decodes with the same
        // flags (0).
        val encImage = Base64.encodeToString(b, Base64.DEFAULT)

        return encImage
    }

    fun decodeImage(str: String): Bitmap? {
        val bytes = Base64.decode(str, 0)
        // decodeByteArray returns null when the bytes are not a decodable image.
        val decodedByte = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

        return decodedByte
    }

    fun getDownsizedImageBytes(fullBitmap: Bitmap?, scale: Int): Bitmap {
        // Integer division by scale shrinks both sides: 1200x800 at scale 4 becomes 300x200, and
        // scale 0 throws ArithmeticException.
        val newBitmap = Bitmap.createScaledBitmap(fullBitmap!!, fullBitmap.width / scale, fullBitmap.height / scale, true)
        val stream = ByteArrayOutputStream()
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val byteArray = stream.toByteArray()
        return getImage(byteArray)
    }

    fun getImage(image: ByteArray): Bitmap {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        return bitmap
    }

    fun tryGetImage(image: ByteArray): Bitmap? {
        val bitmap = BitmapFactory.decodeByteArray(image, 0, image.size)
        return bitmap
    }

}
