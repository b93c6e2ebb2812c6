/*
 * Assembles a VideoAdManagerConfiguration from a feature manager and a preference store. Both are
 * fetched from providers on every get(), so each call yields a new configuration object.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.ads.video.VideoAdManagerConfiguration;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;

public final class ProvideVideoConfigFactory implements Factory
{
	private final AdsModule module;
	private final Provider<PreferenceStore> wpPreferenceManagerProvider;
	private final Provider<WpFeaturesManager> wpFeaturesManagerProvider;

	/**
	 * Takes the features provider first and the preferences provider second. Their differing
	 * generic types keep the two from being swapped at a type-checked call site.
	 */
	public ProvideVideoConfigFactory(AdsModule adsModule, Provider<WpFeaturesManager> featuresManagerProvider, Provider<PreferenceStore> preferenceStoreProvider)
	{
		module = adsModule;
		wpFeaturesManagerProvider = featuresManagerProvider;
		wpPreferenceManagerProvider = preferenceStoreProvider;
	}

	public static ProvideVideoConfigFactory create(AdsModule adsModule, Provider<WpFeaturesManager> featuresManagerProvider, Provider<PreferenceStore> preferenceStoreProvider)
	{
		return new ProvideVideoConfigFactory(adsModule, featuresManagerProvider, preferenceStoreProvider);
	}

	public VideoAdManagerConfiguration provideVideoConfig()
	{
		// Both dependencies are fetched before either is checked, and the configuration receives
		// them in features-then-preferences order. A null from either provider makes the Kotlin
		// check throw before construction.
		WpFeaturesManager wpFeaturesManager = wpFeaturesManagerProvider.get();
		PreferenceStore wpPreferenceManager = wpPreferenceManagerProvider.get();
		Intrinsics.checkParameterIsNotNull(wpFeaturesManager, "wpFeaturesManager");
		Intrinsics.checkParameterIsNotNull(wpPreferenceManager, "wpPreferenceManager");
		return Preconditions.checkNotNull(new VideoAdManagerConfiguration(wpFeaturesManager, wpPreferenceManager), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get()
	{
		return provideVideoConfig();
	}
}
