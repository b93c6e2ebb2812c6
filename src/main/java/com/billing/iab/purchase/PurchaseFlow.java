package com.billing.iab.purchase;

import android.app.Activity;
import android.content.Intent;

import com.billing.iab.core.model.Purchasable;

/**
 * Defines a flow for acquiring a purchasable.
 */
public interface PurchaseFlow<T extends Purchasable> {
    /**
     * Starts the purchase flow.
     *
     * @param purchasable     The purchasable to purchase.
     * @param purchaseListener The callback to invoke upon the completion of a purchasable's purchase attempt.
     */
    public void startPurchaseFlow(Activity activity,
                                  T purchasable,
                                  PurchaseListener<T> purchaseListener);

    /**
     * Checks whether a purchase attempt has begun or not.
     *
     * @return True if a purchase attempt has begun. False otherwise.
     */
    public boolean isPurchaseInFlight();

    /**
     * Determines whether a provided user callback is tied to a pending purchase.
     *
     * @param requestCode The request code that can be used to identify a pending purchase.
     * @param resultCode  An integer indicating the result of the callback, can be RESULT_OK or RESULT_CANCELED.
     * @param data        An intent containing callback data.
     * @return True if a purchase is currently tied to the given callback. False otherwise.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
