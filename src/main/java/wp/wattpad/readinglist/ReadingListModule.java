package wp.wattpad.readinglist;

import io.reactivex.Scheduler;

import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.WpFeaturesManager;

/**
 * Makes the reading lists' objects that their factories ask the module for.
 */
public class ReadingListModule {

    public PromotedReadingListAdManager provideReadingListHelper(SubscriptionStatusHelper subscriptionStatusHelper, WpFeaturesManager wpFeaturesManager, Scheduler ioScheduler) {
        return new PromotedReadingListAdManager(subscriptionStatusHelper, wpFeaturesManager, ioScheduler);
    }
}
