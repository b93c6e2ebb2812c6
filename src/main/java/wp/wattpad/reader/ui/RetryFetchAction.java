/*
 * A click hides the error view first, then restarts the combined wallet and price load for the
 * activity held by the error consumer; a new failure goes to a new FetchWalletErrorConsumer.
 */
package wp.wattpad.reader.ui;

import android.view.View;

import wp.wattpad.ui.views.GenericErrorView;

/** Hides the error and loads the wallet and the part's price again. */
final class RetryFetchAction implements View.OnClickListener {

    private final GenericErrorView errorView;
    private final FetchWalletErrorConsumer<?> consumer;

    RetryFetchAction(GenericErrorView errorView, FetchWalletErrorConsumer<?> consumer) {
        this.errorView = errorView;
        this.consumer = consumer;
    }

    @Override
    public void onClick(View v) {
        errorView.setVisibility(View.GONE);
        PaywallActivity.fetchWalletAndMeta(consumer.activity);
    }
}
