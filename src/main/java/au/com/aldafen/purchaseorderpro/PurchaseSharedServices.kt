/*
 * Keeps one shared billing client and uses it to refresh the subscribed flag in SettingsModel from
 * the user's subscription purchases. checkUserSubscription builds a client and connects when there
 * is none or it is not ready. The check runs only once setup reports OK. A ready client is reused
 * at once. The client reports purchase updates to this object, and its handler does nothing with
 * them.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import au.com.aldafen.sharedliberaray.SettingsModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchaseSharedServices : PurchasesUpdatedListener {
    companion object {
        var shared: PurchaseSharedServices = PurchaseSharedServices()
    }

    private var billingClient: BillingClient? = null

    fun checkUserSubscription(context: Context) {

        if (billingClient == null || !billingClient!!.isReady()) {
            billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build()

            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                        verifySubs(context)
                    }
                }
                // Nothing reconnects here. A later checkUserSubscription finds the client not
                // ready and builds a new one.
                override fun onBillingServiceDisconnected() {}
            })
        } else {
            verifySubs(context)
        }
    }

    /**
     * Needs billingClient to be assigned first. The flag is cleared, then set true if any returned
     * purchase has state 1. An empty result therefore leaves it false.
     */
    private fun verifySubs(context: Context) {
        billingClient!!.queryPurchasesAsync(BillingClient.ProductType.SUBS) { _, purchases ->
            SettingsModel(context).setSubscribed(false)
            if (!purchases.isEmpty()) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == 1) {
                        val acknowledged = purchase.isAcknowledged;
                        print(acknowledged)
                        SettingsModel(context).setSubscribed(true)
                    }
                }
            }
        }
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
    }
}
