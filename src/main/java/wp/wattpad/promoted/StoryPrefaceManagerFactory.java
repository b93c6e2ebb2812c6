/*
 * Dagger factory that builds a StoryPrefaceManager by taking the subscription helper, feature
 * manager and scheduler from their providers and passing them to
 * AdsModule.provideStoryPrefaceManager.
 */
package wp.wattpad.promoted;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

import javax.inject.Provider;

import wp.wattpad.ads.AdsModule;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.WpFeaturesManager;

public final class StoryPrefaceManagerFactory implements Factory<StoryPrefaceManager> {
    private final AdsModule module;
    /**
     * The providers are held rather than their values, so each dependency is resolved only when
     * get() runs.
     */
    private final Provider<SubscriptionStatusHelper> subscriptionProvider;
    private final Provider<WpFeaturesManager> configProvider;
    private final Provider<Scheduler> schedulerProvider;

    public StoryPrefaceManagerFactory(final AdsModule module,
                                   final Provider<SubscriptionStatusHelper> subAdsManager,
                                   final Provider<WpFeaturesManager> remoteConfig,
                                   final Provider<Scheduler> scheduler) {
        this.module = module;
        this.subscriptionProvider = subAdsManager;
        this.configProvider = remoteConfig;
        this.schedulerProvider = scheduler;
    }

    @Override
    public StoryPrefaceManager get() {
        // Every get() asks the providers and the module again; whether that yields a new manager
        // depends on the module. A null result throws NullPointerException with the message below.
        return Preconditions.checkNotNull(
                module.provideStoryPrefaceManager(subscriptionProvider.get(), configProvider.get(), schedulerProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static StoryPrefaceManagerFactory create(final AdsModule module,
                                                 final javax.inject.Provider<SubscriptionStatusHelper> subAdsManager,
                                                 final javax.inject.Provider<WpFeaturesManager> remoteConfig,
                                                 final javax.inject.Provider<Scheduler> scheduler) {
        return new StoryPrefaceManagerFactory(module, subAdsManager, remoteConfig, scheduler);
    }
}
