package com.android.billingclient.api;

/** Stand-in for the Play Billing library's consume listener (billing 1.x). */
public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
