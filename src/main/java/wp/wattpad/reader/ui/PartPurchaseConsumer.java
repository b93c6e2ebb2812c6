/*
 * After a successful part purchase, forwards the PurchasedItem to the activity's shared purchase
 * handler with the PART type. Unlike PartConsumptionConsumer, it receives the item directly and
 * logs nothing.
 */
package wp.wattpad.reader.ui;

import io.reactivex.functions.Consumer;
import wp.wattpad.vc.models.PaidContentType;
import wp.wattpad.vc.purchase.PurchasedItem;

final class PartPurchaseConsumer<T> implements Consumer<PurchasedItem> {
    final PaywallActivity activity;

    PartPurchaseConsumer(PaywallActivity paywallActivity) {
        this.activity = paywallActivity;
    }

    @Override
    public final void accept(PurchasedItem item) {
        PurchasedItem purchased = item;
        PaywallActivity paywallActivity = this.activity;
        PaywallActivity.onContentPurchased(paywallActivity, purchased, PaidContentType.PART);
    }
}
