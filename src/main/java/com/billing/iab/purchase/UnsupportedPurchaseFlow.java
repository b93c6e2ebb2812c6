/*
 * Rejects every purchase: startPurchaseFlow fails the listener at once on the calling thread. No
 * purchase is ever in flight and no activity result is ever claimed.
 */
package com.billing.iab.purchase;

import android.app.Activity;
import android.content.Intent;

import com.billing.iab.core.model.Purchasable;
import com.app.billing.util.log.Logger;

/**
 * An unsupported flow that can be used for Google Play IAB services that do not support
 * a feature.
 */
public class UnsupportedPurchaseFlow<T extends Purchasable> implements PurchaseFlow<T> {
    private final static String TAG = "autobiography";

    @Override
    public void startPurchaseFlow(Activity activity, T purchasable, PurchaseListener<T> purchaseListener) {
        Logger.error(TAG, "startPurchaseFlow", "Failing purchase for " + purchasable + ".");
        purchaseListener.onPurchaseFailed(purchasable, new PurchaseException("Google Play IAB service does not support the purchasing of this purchasable."));
    }

    @Override
    public boolean isPurchaseInFlight() {
        // Nothing is ever launched, so there is never a pending purchase.
        return false;
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, so the host can pass every activity result to its other handlers.
        return false;
    }
}
