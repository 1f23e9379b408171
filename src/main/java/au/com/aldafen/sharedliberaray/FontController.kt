/*
 * Maps a style number to a font resource and builds a PDF font from that resource's raw bytes.
 * Each call reads the resource again and returns a new PdfFont.
 */
package au.com.aldafen.sharedliberaray

import android.content.Context
import com.itextpdf.io.font.PdfEncodings
import com.itextpdf.kernel.font.PdfFont
import com.itextpdf.kernel.font.PdfFontFactory

/**
 * Loads the fonts of the PDF templates from R.font. The templates ask for a font by style number:
 * 10 is the Arabic font, 11 and 15 are bold, 13 is medium, and 0, 12 and 14 are regular.
 */
object FontController {
    fun getFontPath(context: Context, style: Int): PdfFont {
        val font = when (style) {
            10 -> R.font.notosansarabicregular
            11, 15 -> R.font.roboto_bold
            13 -> R.font.roboto_medium
            else -> R.font.roboto_regular
        }
        // use closes the raw resource stream once all its bytes have been read.
        val bytes = context.resources.openRawResource(font).use { it.readBytes() }
        // IDENTITY_H lets the font address any glyph by Unicode value, and PREFER_EMBEDDED embeds
        // the font in the PDF where possible.
        return PdfFontFactory.createFont(bytes, PdfEncodings.IDENTITY_H, PdfFontFactory.EmbeddingStrategy.PREFER_EMBEDDED)
    }
}
