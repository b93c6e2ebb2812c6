/*
 * Supplies AdRequestBuilder instances for dependency injection by handing construction to
 * AdRequestModule instead of calling the constructor itself. Each get() pulls one value from each
 * of five providers and passes them to the module method. That method's result is checked against
 * null before it is returned.
 */
package wp.wattpad.ads.request;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.ads.video.VideoAdManagerConfiguration;
import wp.wattpad.util.Clock;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.db.LanguagesDbAdapter;

public final class ProvideAdRequestBuilderFactory implements Factory
{
	private final AdRequestModule module;
	private final Provider<Clock> clockProvider;
	private final Provider<LanguagesDbAdapter> languagesDbAdapterProvider;
	private final Provider<SubscriptionStatusHelper> subscriptionManagerProvider;
	private final Provider<VideoAdManagerConfiguration> videoAdManagerConfigurationProvider;
	private final Provider<WpFeaturesManager> wpFeaturesManagerProvider;

	/**
	 * Parameters arrive as languages, video configuration, subscription helper, features and
	 * clock, which matches the argument order used later in provideAdRequestBuilder(). The
	 * differing generic types keep mismatched providers from compiling.
	 */
	public ProvideAdRequestBuilderFactory(AdRequestModule adRequestModule, Provider<LanguagesDbAdapter> languagesAdapterProvider, Provider<VideoAdManagerConfiguration> videoConfigProvider, Provider<SubscriptionStatusHelper> subscriptionStatusHelperProvider, Provider<WpFeaturesManager> featuresManagerProvider, Provider<Clock> clockSource)
	{
		module = adRequestModule;
		languagesDbAdapterProvider = languagesAdapterProvider;
		videoAdManagerConfigurationProvider = videoConfigProvider;
		subscriptionManagerProvider = subscriptionStatusHelperProvider;
		wpFeaturesManagerProvider = featuresManagerProvider;
		clockProvider = clockSource;
	}

	public static ProvideAdRequestBuilderFactory create(AdRequestModule adRequestModule, Provider<LanguagesDbAdapter> languagesAdapterProvider, Provider<VideoAdManagerConfiguration> videoConfigProvider, Provider<SubscriptionStatusHelper> subscriptionStatusHelperProvider, Provider<WpFeaturesManager> featuresManagerProvider, Provider<Clock> clockSource)
	{
		return new ProvideAdRequestBuilderFactory(adRequestModule, languagesAdapterProvider, videoConfigProvider, subscriptionStatusHelperProvider, featuresManagerProvider, clockSource);
	}

	public AdRequestBuilder provideAdRequestBuilder()
	{
		// Java evaluates arguments left to right, so the providers are called in the order
		// languages, video config, subscription, features, clock. No per-value null check runs
		// here, so checkNotNull only throws NullPointerException with this message if the module
		// itself returns null.
		return Preconditions.checkNotNull(module.provideAdRequestBuilder(languagesDbAdapterProvider.get(), videoAdManagerConfigurationProvider.get(), subscriptionManagerProvider.get(), wpFeaturesManagerProvider.get(), clockProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get()
	{
		return provideAdRequestBuilder();
	}
}
