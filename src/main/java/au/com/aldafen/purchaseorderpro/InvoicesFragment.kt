package au.com.aldafen.purchaseorderpro

/**
 * Private to this file, so these names do not clash with the same constants in
 * InvoiceItemFragment.kt.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
