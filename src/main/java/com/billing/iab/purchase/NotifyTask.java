/*
 * Runnable that delivers one purchase outcome to a listener; notifyListener posts it to the main
 * executor.
 */
package com.billing.iab.purchase;

import com.billing.iab.core.model.Purchase;
import com.billing.iab.core.model.Purchasable;

class NotifyTask implements Runnable {
    final BillingPurchaseFlow flow;
    final PurchaseException error;
    final PurchaseListener listener;
    final Purchasable purchasable;
    final Purchase purchase;

    NotifyTask(BillingPurchaseFlow flow,
               PurchaseException error,
               PurchaseListener listener,
               Purchasable purchasable,
               Purchase purchase) {
        this.flow = flow;
        this.error = error;
        this.listener = listener;
        this.purchasable = purchasable;
        this.purchase = purchase;
    }

    @Override
    public void run() {
        // An error takes precedence over a purchase, and when both are null no callback is made.
        if (error != null) {
            listener.onPurchaseFailed(purchasable, error);
        } else if (purchase != null){
            listener.onPurchaseSucceeded(purchasable, purchase);
        }
    }
}
