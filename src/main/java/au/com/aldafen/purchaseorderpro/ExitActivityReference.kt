/*
 * Wraps exitActivity for this activity as a no-argument callback.
 */
package au.com.aldafen.purchaseorderpro

class ExitActivityReference(private val activity: NewInvoiceActivity) : Function0<Unit> {
    override fun invoke() {
        exitActivity(activity)
    }
}
