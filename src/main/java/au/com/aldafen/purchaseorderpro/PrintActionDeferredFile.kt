/*
 * Returns the invoice PDF from the activity's prepareFileAsync, suspending until it is ready.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import java.io.File

suspend fun NewInvoiceActivity.printActionDeferredFile(context: Context): File {
    return prepareFileAsync(context)
}
