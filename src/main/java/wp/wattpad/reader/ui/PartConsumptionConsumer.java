/*
 * Takes the result of consuming a part purchase as a pair. It logs the string half and passes the
 * PurchasedItem half to the activity's shared purchase handler, marked as a part. It differs from
 * StoryConsumptionConsumer only in its log label and content type.
 */
package wp.wattpad.reader.ui;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.vc.models.PaidContentType;
import wp.wattpad.vc.purchase.PurchasedItem;

final class PartConsumptionConsumer<T> implements Consumer<Pair<? extends String, ? extends PurchasedItem>> {
    final PaywallActivity activity;

    PartConsumptionConsumer(PaywallActivity paywallActivity) {
        this.activity = paywallActivity;
    }

    @Override
    public final void accept(Pair<? extends String, ? extends PurchasedItem> value) {
        Pair<? extends String, ? extends PurchasedItem> pair = value;
        String str = PaywallLogging.getLogTag();
        // component1 is the string half of the pair; it is used only for this log line.
        Logger.info(str, "consumeAndPurchasedPart()", LogCategory.OTHER, "Purchase consumption: " + pair.component1());
        PaywallActivity paywallActivity = this.activity;
        PurchasedItem purchased = pair.component2();
        // PART makes the shared handler treat the item as part content rather than story content.
        PaywallActivity.onContentPurchased(paywallActivity, purchased, PaidContentType.PART);
    }
}
