package au.com.aldafen.purchaseorderpro

/**
 * Each file has its own private keys, so these names do not clash with the ones in
 * DeductionsFragment.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
