// Stand-in for the Play billing client (not served here), with the calls the app makes. It has no
// products and no purchases: it answers unpaid. Only a test may hand it purchases (setPurchasesForTest).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails);
}
