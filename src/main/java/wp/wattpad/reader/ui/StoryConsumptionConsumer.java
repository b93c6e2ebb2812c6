/*
 * Takes the result of consuming a story purchase as a pair. It logs the string half and passes the
 * PurchasedItem half to the activity's shared purchase handler, marked as a story.
 */
package wp.wattpad.reader.ui;

import io.reactivex.functions.Consumer;
import kotlin.Pair;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.vc.models.PaidContentType;
import wp.wattpad.vc.purchase.PurchasedItem;

final class StoryConsumptionConsumer<T> implements Consumer<Pair<? extends String, ? extends PurchasedItem>> {
    final PaywallActivity activity;

    StoryConsumptionConsumer(PaywallActivity paywallActivity) {
        this.activity = paywallActivity;
    }

    @Override
    public final void accept(Pair<? extends String, ? extends PurchasedItem> value) {
        Pair<? extends String, ? extends PurchasedItem> pair = value;
        String str = PaywallLogging.getLogTag();
        // component1 is the string half of the pair; it appears only in this log line.
        Logger.info(str, "consumeAndPurchasedStory()", LogCategory.OTHER, "Purchase consumption: " + pair.component1());
        PaywallActivity paywallActivity = this.activity;
        PurchasedItem purchased = pair.component2();
        // STORY makes the shared handler treat the item as a whole story rather than a single
        // part.
        PaywallActivity.onContentPurchased(paywallActivity, purchased, PaidContentType.STORY);
    }
}
