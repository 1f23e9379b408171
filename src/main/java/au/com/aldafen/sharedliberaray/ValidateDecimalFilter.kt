/*
 * Tests the text that an edit would produce, not the typed characters alone.
 */
package au.com.aldafen.sharedliberaray

import android.text.InputFilter
import android.text.Spanned

/**
 * Accepts an edit only if the field's text stays a decimal number with at most maxDigitBefore
 * digits before the point and maxDigitAfter after it, as toDouble() and tryDouble() read it.
 */
class ValidateDecimalFilter(private val maxDigitBefore: Int, private val maxDigitAfter: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        // With 3 and 2, "123.45", ".5" and "1." pass, while "1234" and "1.234" are rejected.
        val pattern = Regex("\\d{0,$maxDigitBefore}(\\.\\d{0,$maxDigitAfter})?")
        // Returning null keeps the edit as typed; returning an empty result drops it.
        return if (result.matches(pattern)) null else ""
    }
}
