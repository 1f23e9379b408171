/*
 * Runs a subscription purchase screen on Google Play Billing. On creation it connects a
 * BillingClient, labels the monthly and yearly buttons with store prices, and checks for existing
 * subscriptions. A button tap reuses the client if it is ready, or reconnects first, then queries
 * that one product and launches the billing flow. Results arrive in onPurchasesUpdated, which
 * passes purchases to handlePurchases, as the startup query does. That method stores the
 * subscribed flag in SettingsModel, acknowledges and consumes new purchases, and closes the screen
 * once a purchase is found.
 */
package au.com.aldafen.purchaseorderpro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import au.com.aldafen.sharedliberaray.Dialogs
import au.com.aldafen.sharedliberaray.SettingsModel

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

class SubscriptionActivity : AppCompatActivity(), PurchasesUpdatedListener {

    companion object {

        private var completion: (() -> Unit)? = null

        /**
         * The callback is kept in companion state shared by all instances, so a later call
         * replaces the earlier callback before the activity is launched.
         */
        fun start(context: Context, initCompletion: () -> Unit) {

            completion = initCompletion

            val intent = Intent(context, SubscriptionActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Nullable because it is built in onCreate, and subscribe may replace it with a new client
     * when the old one is not ready.
     */
    private var billingClient : BillingClient? = null
    /**
     * These product IDs must match the store's subscription products. Both are queried for prices,
     * and each is passed to subscribe by its button.
     */
    private val monthlyId = "purchase_order_monthly_subscribe"
    private val yearlyId = "purchase_order_yearly_subscribe"
    private val key = "YOUR_LICENSE_KEY"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_app_purchase)

        val monthlyBtn = findViewById<Button>(R.id.subscribe_monthly)
        val yearlyBtn = findViewById<Button>(R.id.subscribe_yearly)

        // enablePendingPurchases lets PENDING purchases reach handlePurchases, and the activity
        // itself receives purchase updates.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()

        // The connection is asynchronous. The price and purchase queries run only once setup
        // reports OK, and nothing is retried on disconnect.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    val skuList = ArrayList<String>()
                    val params = SkuDetailsParams.newBuilder()
                    skuList.add(monthlyId)
                    skuList.add(yearlyId)
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                    // A non-OK result or a null list leaves both buttons with their layout text.
                    billingClient!!.querySkuDetailsAsync(params.build()) { result, skuDetailsList ->

                        if (result.responseCode ==  BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            // Prices are taken by position: entry 0 labels the monthly button and
                            // entry 1 the yearly one, each followed by a localized suffix. A
                            // one-item list relabels only the monthly button.
                            if (skuDetailsList.size > 0) {
                                monthlyBtn.text = skuDetailsList[0].price + this@SubscriptionActivity.getString(au.com.aldafen.sharedliberaray.R.string.subscribe_monthly)
                            }

                            if (skuDetailsList.size > 1) {
                                yearlyBtn.text = skuDetailsList[1].price + this@SubscriptionActivity.getString(au.com.aldafen.sharedliberaray.R.string.subscribe_yearly)
                            }
                        }
                    }

                    // Existing subscriptions are checked on open, so an already subscribed user
                    // has the flag set and the screen closed without tapping anything.
                    billingClient!!.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, queryPurchases ->

                        if (queryPurchases.size > 0) {
                            handlePurchases(queryPurchases)
                        }
                    }
                }

            }

            override fun onBillingServiceDisconnected() {

            }
        })

        if (supportActionBar != null) {
            supportActionBar!!.hide()
        }

        window.statusBarColor = ContextCompat.getColor(this, R.color.accentColor)

        val activity = this
        monthlyBtn.setOnClickListener{
            activity.subscribe(activity.monthlyId)
        }

        yearlyBtn.setOnClickListener{
            activity.subscribe(activity.yearlyId)
        }

        val cancelBtn = findViewById<Button>(R.id.subscribe_cancel)
        cancelBtn.setOnClickListener{
            activity.finish()
        }
    }

    /**
     * OK with a non-null list handles the new purchases. ITEM_ALREADY_OWNED re-queries owned
     * subscriptions and handles those instead. Cancellation and every other code only show an
     * alert.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {

        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases)

        } else if (billingResult.responseCode ==  BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {

            billingClient!!.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, alreadyPurchases ->
                handlePurchases(alreadyPurchases)
            }

        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Dialogs().showAlertBtn(this, this.getString(au.com.aldafen.sharedliberaray.R.string.alert_warning), this.getString(au.com.aldafen.sharedliberaray.R.string.alert_subscription_canceled))
        } else {
            Dialogs().showAlertBtn(this, this.getString(au.com.aldafen.sharedliberaray.R.string.alert_warning), this.getString(au.com.aldafen.sharedliberaray.R.string.alert_internal_error))
        }
    }

    /**
     * If the client is not ready, a fresh client is built and connected. The purchase starts only
     * after setup returns OK; otherwise an error alert is shown.
     */
    private fun subscribe(id: String) {

        if (billingClient!!.isReady) {
            initiatePurchase(id)

        } else {
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build()
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {

                    if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                        initiatePurchase(id)
                    } else {
                        Dialogs().showAlertBtn(this@SubscriptionActivity, this@SubscriptionActivity.getString(au.com.aldafen.sharedliberaray.R.string.alert_warning), this@SubscriptionActivity.getString(au.com.aldafen.sharedliberaray.R.string.alert_internal_error))
                    }
                }
                override fun onBillingServiceDisconnected() {

                }
            })
        }
    }

    /**
     * Product details must be fetched before launchBillingFlow. Only the requested ID is queried,
     * so entry 0 is that product, and an empty list or a failed query shows the internal error
     * alert.
     */
    private fun initiatePurchase(skuId: String){

        val skuList = ArrayList<String>()
        skuList.add(skuId)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
        val activity = this
        billingClient!!.querySkuDetailsAsync(params.build()) { billingResult, skuDetailsList ->

            if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {

                if (skuDetailsList != null && skuDetailsList.size > 0) {
                    val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList[0]).build()
                    billingClient!!.launchBillingFlow(activity, flowParams)
                } else {
                    Dialogs().showAlertBtn(activity, activity.getString(au.com.aldafen.sharedliberaray.R.string.alert_warning), activity.getString(au.com.aldafen.sharedliberaray.R.string.alert_internal_error))
                }
            } else {
                Dialogs().showAlertBtn(activity, activity.getString(au.com.aldafen.sharedliberaray.R.string.alert_warning), activity.getString(au.com.aldafen.sharedliberaray.R.string.alert_internal_error))
            }
        }
    }


    /**
     * PURCHASED sets the subscribed flag true, while PENDING and UNSPECIFIED_STATE set it false.
     * With several purchases, the last one processed decides the stored flag.
     */
    private fun handlePurchases(purchases: List<Purchase>) {

        for (purchase in purchases) {

            when (purchase.purchaseState) {
                 Purchase.PurchaseState.PURCHASED -> {

                     SettingsModel(this).setSubscribed(true)

                     // Unacknowledged purchases are both acknowledged and consumed with the same
                     // token, and each callback finishes the activity. Purchases that are already
                     // acknowledged close the screen at once.
                     if (!purchase.isAcknowledged) {
                         val acknowledgePurchaseParams =
                             AcknowledgePurchaseParams.newBuilder()
                                 .setPurchaseToken(purchase.purchaseToken)
                         val consumeParams =
                             ConsumeParams.newBuilder()
                                 .setPurchaseToken(purchase.purchaseToken)
                         // The local copy is smart-cast to non-null after the first !!, so
                         // consumeAsync needs no second check.
                         val billingClient = billingClient
                         val activity = this
                         billingClient!!.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                            activity.finish()
                         }
                         billingClient.consumeAsync(consumeParams.build()) { _, _ ->
                            activity.finish()
                         }
                     } else {
                         finish()
                     }
                }
                 Purchase.PurchaseState.PENDING -> {
                     SettingsModel(this).setSubscribed(false)
                }
                 Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    SettingsModel(this).setSubscribed(false)
                }
            }
        }
    }
}
