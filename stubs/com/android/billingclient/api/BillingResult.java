package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's BillingResult (the library is not served here):
 * the answer of the billing stand-in, a response code and a message.
 */
public final class BillingResult {

    public static final int BILLING_UNAVAILABLE = 3;

    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        return "Response code " + responseCode + ": " + debugMessage;
    }
}
