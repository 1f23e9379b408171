/*
 * Turns ISO currency codes into display strings with the JDK Currency and Locale classes. On first
 * use the object maps each currency to one locale whose country uses it. getCurrencySymbol and
 * getAllCurrencies pass that locale to Currency.getSymbol, so a symbol is written as that country
 * writes it. Only USD and the codes in codeWithSymbols ever get a symbol; every other code is
 * shown as the code itself.
 */
package au.com.aldafen.sharedliberaray

import java.util.ArrayList
import java.util.Comparator
import java.util.Currency
import java.util.Locale
import java.util.SortedMap
import java.util.TreeMap

object CurrencyUtils {
    private val codeWithSymbols = arrayListOf("ZAR", "BWP", "CNY", "EUR", "GBP", "USD", "KYD")

    var currencyCodes = arrayListOf("AED", "KHR", "ALL", "KYD", "AMD", "KZT", "ANG", "ZMW", "AUD", "ZAR", "AWG", "YER", "AZN", "BAM", "XCD", "BBD", "WST", "BDT", "UZS", "BGN", "UYU", "BMD", "UGX", "BND", "UAH", "BRL", "KRW", "BSD", "TZS", "BWP", "TWD", "BYN", "TTD", "BZD", "TRY", "CAD", "TOP", "CDF", "TJS", "CHF", "THB", "CNY", "SZL", "CZK", "STD", "DKK", "SRD", "DOP", "SOS", "DZD", "SLL", "EGP", "SGD", "ETB", "SEK", "EUR", "SCR", "FJD", "SBD", "GBP", "SAR", "GEL", "RUB", "GIP", "RSD", "GMD", "RON", "GYD", "QAR", "GTQ", "HKD", "PLN", "HRK", "PKR", "HTG", "PHP", "HUF", "PGK", "IDR", "NZD", "ILS", "NPR", "INR", "NOK", "ISK", "NGN", "JMD", "NAD", "JPY", "MZN", "KES", "MYR", "KGS", "MXN", "MWK", "MVR", "MRO", "MOP", "MNT", "MMK", "MKD", "MDL", "MAD", "LSL", "LRD", "LKR", "LBP", "USD")

    var currencyLocaleMap: SortedMap<Currency, Locale>? = TreeMap<Currency, Locale>(
        object : Comparator<Currency> {
        // Currencies are ordered by their code string, so the map holds one entry per currency.
        override fun compare(c1: Currency?, c2: Currency?): Int {
            return c1?.currencyCode?.compareTo(c2?.currencyCode ?: "")
                ?: 0 // Currency Codes
        }
    })
    init {
        val locales = Locale.getAvailableLocales()
        // Locales without a country make Currency.getInstance throw, and those are skipped. When
        // several locales share a currency, put replaces the value, so the last locale reached
        // wins.
        for (locale in locales) {
            try {
                val currency = Currency.getInstance(locale)
                (currencyLocaleMap as TreeMap<Currency, Locale>).put(currency, locale )
            } catch (e: Exception) {
                continue
            }

        }
    }

    /**
     * Example: "USD" gives "$", "AUD" comes back unchanged, and "EUR" gives the symbol Currency
     * reports for the locale stored under EUR.
     */
    fun getCurrencySymbol(currencyCode: String): String {
        var symbol = currencyCode
        if (currencyCode == "USD")
            symbol = "$"
        else if (codeWithSymbols.contains(currencyCode)) {
            val c = Currency.getInstance(currencyCode)
            println("$currencyCode:-"+c.getSymbol(CurrencyUtils.currencyLocaleMap!!.get(c)))
            symbol = c.getSymbol(CurrencyUtils.currencyLocaleMap!!.get(c))
        }
        return symbol
    }

    fun getAllCurrencies(): ArrayList<String> {
        var currencies =  ArrayList<String>()

        // Each code is added once. For codes in codeWithSymbols, the symbol follows directly after
        // the code unless the list already has it. A failing symbol lookup is ignored, which
        // leaves just the code.
        currencyCodes.forEach { currencyCode ->
            val c = Currency.getInstance(currencyCode)
            if (!currencies.contains(currencyCode))
                currencies.add(currencyCode)
            try {
                if (!currencies.contains(c.getSymbol(CurrencyUtils.currencyLocaleMap!!.get(c))) && codeWithSymbols.contains(currencyCode)) {
                    currencies.add(c.getSymbol(CurrencyUtils.currencyLocaleMap!!.get(c)))
                }
            } catch(ex: Exception) {}
        }
        return(currencies)
    }
}
