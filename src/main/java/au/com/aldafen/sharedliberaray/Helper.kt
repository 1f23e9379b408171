package au.com.aldafen.sharedliberaray

import android.content.Context
import android.view.View
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class Helper {
    private val timeFormat = "hh:mm a"
    private val dateFormat = "dd-MM-yyyy"
    private val dateFormat1 = "MM-dd-yyyy"

    private val dateFormat2 = "dd-MMM-yyyy"
    private val dateFormat3 = "MMM-dd-yyyy"

    private val longDateFormat = "dd-MMM-yyyy"

    /**
     * Returns Date value for String date,
     * tries formats dd-MM-yyyy, hh:mm a, MM-dd-yyyy, dd-MMM-yyyy and MMM-dd-yyyy,
     * returns the current time if none matches
     */
    fun stringToDate(date: String): Date {
        // Order matters: dd-MM-yyyy is tried before MM-dd-yyyy, so "03-04-2020" is read as 3
        // April.
        val dateType = when {
            tryFormat(date, dateFormat) -> dateFormat
            tryFormat(date, timeFormat) -> timeFormat
            tryFormat(date, dateFormat1) -> dateFormat1
            tryFormat(date, dateFormat2) -> dateFormat2
            tryFormat(date, dateFormat3) -> dateFormat3
            else -> {
                ""
            }
        }
        // With no match the pattern is empty, parse fails and the current time is returned.
        val dateFormat = SimpleDateFormat(dateType)
        return try {
            // Non-strict parse; a string with trailing text after a matched date still succeeds.
            dateFormat.parse(date)!!
        } catch (e: ParseException) {
            Calendar.getInstance().time!!
        }
    }

    /**
     * Returns Date value for String date,
     * user defined format
     */
    fun formatedStringToDate(date: String, format: String): Date? {
        val dateFormat = SimpleDateFormat(format)
        return try {
            dateFormat.parse(date)
        } catch (e: ParseException) {
            return null
        }
    }

    /**
     * Parsing here is strict, so a string with out-of-range fields such as "13-25-2020" does not
     * match dd-MM-yyyy.
     */
    private fun tryFormat(date: String, format: String): Boolean {
        val dateFormat = SimpleDateFormat(format)
        dateFormat.isLenient = false
        return try {
            dateFormat.parse(date)
            true
        } catch (e: ParseException) {
            false
        }
    }

    fun timeToString(date: Date): String {
        // Output uses the default locale, so the AM/PM marker text varies by device.
        val dateFormat = SimpleDateFormat(timeFormat)
        return dateFormat.format(date)
    }

    fun dateToString(date: Date): String {
        val dateFormat = SimpleDateFormat(dateFormat)
        return dateFormat.format(date)
    }

    fun longDateToString(date: Date): String {
        val dateFormat = SimpleDateFormat(longDateFormat)
        return dateFormat.format(date)
    }
}

fun dateToString(date: Date, format: String): String = SimpleDateFormat(format).format(date)

/**
 * Returns the date that text holds in the given format, or the current time when it holds none
 */
fun stringToDate(date: String, format: String): Date = Helper().formatedStringToDate(date, format) ?: Calendar.getInstance().time

fun toFormatString(value: Number, context: Context, suffix: String? = null, decimals: Int? = null) =
    value.toFormatString(context, suffix, decimals)

fun toFormatStringWithCurrency(value: Number, context: Context) = value.toFormatStringWithCurrency(context)

fun toFormatStringWithPercentage(value: Number, context: Context) = value.toFormatStringWithPercentage(context)

fun hideKeyboard(view: View) = view.hideKeyboard()
