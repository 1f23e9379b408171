package au.com.aldafen.sharedliberaray

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.text.DecimalFormat
import android.widget.EditText
import java.text.DecimalFormatSymbols

/**
 * Round Double to the given number of decimal places
 */
fun Double.round(decimals: Int): Double {
    // Multiplier is 10^decimals built by repeated multiplication; decimals of 0 or less leaves it
    // at 1, rounding to a whole number.
    var multi = 1.0
    for (i in 0 until decimals)
        multi *= 10
    // rint rounds halves to even: 2.5.round(0) gives 2.0, and 0.125.round(2) gives 0.12.
    return Math.rint(this * multi) / multi
}

/**
 * Convert string to Boolean
 */
fun String.tryBoolean(): Boolean {
    return try {
        this.toBoolean()
    } catch (e: NumberFormatException) {
        false
    }
}

/**
 * Convert string to Int()
 */
fun String.tryInt(): Int {
    return try {
        this.toInt()
    } catch (e: NumberFormatException) {
        return 0
    }
}

/**
 * Convert string to Float()
 */
fun String.tryFloat(): Float {
    return try {
        // Locale separator first becomes '.', then any comma too, so "1,5" parses as 1.5 in every
        // locale.
        this.replace(DecimalFormatSymbols.getInstance().decimalSeparator, '.')
            .replace(",", ".").toFloat()
    } catch (e: NumberFormatException) {
        return 0f
    }
}

/**
 * Convert string to Double()
 */
fun String.tryDouble(): Double {
    return try {
        this.replace(DecimalFormatSymbols.getInstance().decimalSeparator, '.')
            .replace(",", ".").toDouble()
    } catch (e: NumberFormatException) {
        return 0.0
    }
}

/**
 * Set decimal Input Filter to EditText
 */
fun EditText.setDecimalRegex(maxDigitBefore: Int = 7, maxDigitAfter: Int = 3){
    // Replaces every filter already on the field, including any length filter.
    this.filters = arrayOf(ValidateDecimalFilter(maxDigitBefore,maxDigitAfter))
}

/**
 * Set the maximum length allowed for EditText
 */
fun EditText.setMaxLength(maxLength: Int){
    // Replaces every filter already on the field, including a decimal filter.
    this.filters = arrayOf(InputFilter.LengthFilter(maxLength))
}

/**
 * The number with the settings' decimal places (or decimals), decimal and thousands symbols,
 * followed by suffix
 */
fun Number.toFormatString(context: Context, suffix: String? = null, decimals: Int? = null): String {
    val settings = SettingsModel(context)
    val symbols = DecimalFormatSymbols.getInstance()
    symbols.decimalSeparator = settings.decimalSymbol.firstOrNull() ?: '.'
    symbols.groupingSeparator = settings.thousandSymbol.firstOrNull() ?: ','
    val places = decimals ?: settings.decimalPlacement
    val format = DecimalFormat(if (places > 0) "#,##0." + "0".repeat(places) else "#,##0", symbols)
    format.isGroupingUsed = settings.thousandSymbol.isNotEmpty()
    return format.format(this.toDouble()) + (suffix ?: "")
}

/**
 * The number as toFormatString gives it, with the currency symbol before or after it as the
 * settings place it
 */
fun Number.toFormatStringWithCurrency(context: Context): String {
    val settings = SettingsModel(context)
    val symbol = CurrencyUtils.getCurrencySymbol(settings.currency)
    return if (settings.currencyFront) symbol + toFormatString(context) else toFormatString(context) + " " + symbol
}

fun Number.toFormatStringWithPercentage(context: Context) = toFormatString(context, "%")

/**
 * Hide the soft keyboard that this view's window shows
 */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Ready a number field for typing: a zero value is cleared, any other value is selected so that
 * typing replaces it
 */
fun EditText.startEdit() {
    if (text.toString().tryDouble() == 0.0) setText("") else selectAll()
}

/**
 * Empty the field for a new value
 */
fun EditText.clearEdit() {
    setText("")
}

/**
 * Run action with the field's text after each change; returns the watcher
 */
fun EditText.afterTextChanged(action: (String) -> Unit): TextWatcher {
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s.toString())
    }
    addTextChangedListener(watcher)
    return watcher
}
