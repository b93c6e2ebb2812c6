/*
 * Click handler that reloads the wallet balance for the activity held by the wallet error
 * consumer.
 */
package wp.wattpad.vc;

import android.view.View;

import wp.wattpad.vc.ui.CurrencyPurchaseView;

/** Retries loading the wallet after it failed. */
final class WalletRetryClickListener implements View.OnClickListener {
    private final CurrencyPurchaseView purchaseView;
    private final WalletInitErrorConsumer<?> consumer;

    WalletRetryClickListener(CurrencyPurchaseView purchaseView, WalletInitErrorConsumer<?> consumer) {
        this.purchaseView = purchaseView;
        this.consumer = consumer;
    }

    @Override
    public void onClick(View view) {
        // Puts the view back into its list state, hiding the retry prompt, before the balance
        // request starts again.
        purchaseView.showLoading();
        CurrencyPurchaseActivity.initializeWallet(consumer.activity);
    }
}
