package au.com.aldafen.purchaseorderpro

/**
 * These keys are file-private and are not referenced elsewhere in this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
