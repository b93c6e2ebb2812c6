/*
 * Dagger module that builds an AdRequestBuilder from the language store, the video ad
 * configuration, the subscription status, the server feature flags and the clock. The provider has
 * no scope annotation, so Dagger builds a new builder for each injection.
 */
package wp.wattpad.ads.request;

import dagger.Module;
import dagger.Provides;

import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.ads.video.VideoAdManagerConfiguration;
import wp.wattpad.util.Clock;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.db.LanguagesDbAdapter;

/**
 * Provides the builder of the reader's ad request bodies.
 */
@Module
public class AdRequestModule {
    @Provides
    public AdRequestBuilder provideAdRequestBuilder(LanguagesDbAdapter languagesDbAdapter, VideoAdManagerConfiguration videoAdManagerConfiguration,
                                                    SubscriptionStatusHelper subscriptionManager, WpFeaturesManager wpFeaturesManager, Clock clock) {
        return new AdRequestBuilder(languagesDbAdapter, videoAdManagerConfiguration, subscriptionManager, wpFeaturesManager, clock);
    }
}
