package com.android.billingclient.api;

import java.util.List;

/** Stand-in for the Play Billing library's product details listener (billing 1.x). */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
