/*
 * Calls the module's provideReadingListHelper with one value from each of the three providers and
 * returns the result. Every call to get or provide asks the providers again and calls the module
 * again. A null result is rejected through Preconditions.checkNotNull with the non-@Nullable
 * message instead of being returned. The static create method is a shorthand for the constructor.
 */
package wp.wattpad.readinglist;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.WpFeaturesManager;

/**
 * Dagger factory that builds a PromotedReadingListAdManager from the module and three providers.
 */
public final class ReadingListModuleFactory implements Factory {
    private final ReadingListModule module;
    private final Provider<SubscriptionStatusHelper> subscriptionProvider;
    private final Provider<WpFeaturesManager> utilProvider;
    /**
     * Passed as the scheduler argument; the constructor parameter names it an io scheduler.
     */
    private final Provider<io.reactivex.Scheduler> schedulerProvider;

    public ReadingListModuleFactory(
            ReadingListModule readingListModule,
            Provider<SubscriptionStatusHelper> subscriptionServiceProvider,
            Provider<WpFeaturesManager> wpFeaturesManagerProver,
            Provider<io.reactivex.Scheduler> ioSchedulerProvider
    ) {
        this.module = readingListModule;
        this.subscriptionProvider = subscriptionServiceProvider;
        this.utilProvider = wpFeaturesManagerProver;
        this.schedulerProvider = ioSchedulerProvider;
    }

    /**
     * Provider values are read in argument order: the subscription status helper, then the
     * features manager, then the scheduler.
     */
    public PromotedReadingListAdManager provide() {
        return Preconditions.checkNotNull(
                this.module.provideReadingListHelper(
                        this.subscriptionProvider.get(),
                        this.utilProvider.get(),
                        this.schedulerProvider.get()
                ),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static ReadingListModuleFactory create(
            ReadingListModule readingListModule,
            Provider<SubscriptionStatusHelper> subscriptionServiceProvider,
            Provider<WpFeaturesManager> wpFeaturesManagerProver,
            Provider<io.reactivex.Scheduler> ioSchedulerProvider
    ) {
        return new ReadingListModuleFactory(readingListModule, subscriptionServiceProvider, wpFeaturesManagerProver, ioSchedulerProvider);
    }

    /**
     * The raw Factory interface returns Object, so callers of get must cast the result to
     * PromotedReadingListAdManager.
     */
    @Override
    public Object get() {
        return provide();
    }
}
