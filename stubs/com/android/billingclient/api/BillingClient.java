package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

/**
 * Plain stand-in for the Play billing client (the library is not served here). It sells nothing:
 * every purchase flow answers unpaid (BILLING_UNAVAILABLE, no purchases) to the listener.
 */
public final class BillingClient {

    private final PurchasesUpdatedListener listener;

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public BillingResult launchBillingFlow(Activity activity, String productId) {
        BillingResult result = new BillingResult(BillingResult.BILLING_UNAVAILABLE, "no billing service, " + productId + " not bought");
        listener.onPurchasesUpdated(result, Collections.emptyList());
        return result;
    }
}
