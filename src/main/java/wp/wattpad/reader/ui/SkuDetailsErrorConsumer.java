/*
 * Logs the failure and installs a retry on the purchase view. A click on it reruns
 * initializeBilling, which opens a fresh store connection and then makes a fresh package request.
 * The activity comes from the parent SkuMetaConsumer.
 */
package wp.wattpad.reader.ui;

import io.reactivex.functions.Consumer;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.vc.ui.CurrencyPurchaseView;
import wp.wpbeta.R;

/** The store's prices could not be had: the coin packages give way to a retry. */
final class SkuDetailsErrorConsumer<T> implements Consumer<Throwable> {

    private final SkuMetaConsumer<?> parent;

    SkuDetailsErrorConsumer(SkuMetaConsumer<?> parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error(PaywallLogging.getLogTag(), "getSkuDetails()", LogCategory.OTHER, error.getMessage());
        PaywallActivity activity = parent.activity;
        ((CurrencyPurchaseView) activity.findCachedViewById(R.id.currency_purchase_view))
                .showRetry(v -> PaywallActivity.initializeBilling(activity));
    }
}
