package com.billing.iab.purchase;

import com.billing.iab.core.model.Purchase;
import com.billing.iab.core.model.Purchasable;

/**
 * A callback for retrieving the result of a purchasable purchase attempt.
 */
public interface PurchaseListener<T extends Purchasable> {
    /**
     * Callback that is invoked upon the successful completion of a purchase.
     *
     * @param purchase    The purchase associated with the purchasable.
     * @param purchasable The purchasable that was purchased.
     */
    public void onPurchaseSucceeded(T purchasable, Purchase purchase);

    /**
     * Callback that is invoked when a purchase attempt has been canceled.
     */
    public void onPurchaseCanceled(T purchasable);

    /**
     * Callback that is invoked when a purchase attempt has failed to complete.
     */
    public void onPurchaseFailed(T purchasable, PurchaseException purchaseException);
}
