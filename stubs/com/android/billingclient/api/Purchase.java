package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's Purchase (the library is not served here). The billing
 * stand-in never makes one: every answer is unpaid.
 */
public final class Purchase {
}
