package com.android.billingclient.api;

/** Stand-in for the Play Billing library's connection listener (billing 1.x). */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
