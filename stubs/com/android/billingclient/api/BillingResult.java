// Stand-in for the Play billing client (not served here), with the calls the app makes. It has no
// products and no purchases: it answers unpaid. Only a test may hand it purchases (setPurchasesForTest).
package com.android.billingclient.api;

public final class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
