/*
 * Suspends until the activity prepares a file for this context, then returns it.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import java.io.File

suspend fun deferredFile(activity: NewInvoiceActivity, context: Context): File {
    return activity.prepareFileAsync(context)
}
