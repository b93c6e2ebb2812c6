package wp.wattpad.vc;

import android.view.View;

/** Asks the store again for the packages' prices after it failed. */
final class SkuDetailsRetryClickListener implements View.OnClickListener {
    private final SkuDetailsErrorConsumer<?> consumer;

    SkuDetailsRetryClickListener(SkuDetailsErrorConsumer<?> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(View view) {
        CurrencyPurchaseActivity.initializeBilling(consumer.parent.activity);
    }
}
