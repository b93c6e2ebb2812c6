/*
 * Click handler that restarts store setup after a failed billing connection, using the activity
 * held by the error consumer it was built with.
 */
package wp.wattpad.vc;

import android.view.View;

import wp.wattpad.vc.ui.CurrencyPurchaseView;

/** Retries connecting to the store after it failed. */
final class BillingRetryClickListener implements View.OnClickListener {
    private final CurrencyPurchaseView purchaseView;
    private final BillingInitErrorConsumer<?> consumer;

    BillingRetryClickListener(CurrencyPurchaseView purchaseView, BillingInitErrorConsumer<?> consumer) {
        this.purchaseView = purchaseView;
        this.consumer = consumer;
    }

    @Override
    public void onClick(View view) {
        // Hides the retry prompt and shows the product list again before the new connection
        // attempt starts.
        purchaseView.showLoading();
        CurrencyPurchaseActivity.initializeBilling(consumer.activity);
    }
}
