package au.com.aldafen.sharedliberaray

import android.text.InputFilter
import android.text.Spanned
import java.text.DecimalFormatSymbols

/**
 * Accepts an edit only if the field's text stays a decimal number with at most maxDigitBefore
 * digits before the separator (a point, a comma or the locale's) and maxDigitAfter after it.
 */
class ValidateDecimalFilter(private val maxDigitBefore: Int, private val maxDigitAfter: Int) : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val result = dest.replaceRange(dstart, dend, source.subSequence(start, end)).toString()
        val separators = "[.,\\Q" + DecimalFormatSymbols.getInstance().decimalSeparator + "\\E]"
        val pattern = Regex("\\d{0,$maxDigitBefore}($separators\\d{0,$maxDigitAfter})?")
        return if (result.matches(pattern)) null else ""
    }
}
