/*
 * Produces a VideoAdStorage backed by a PreferenceStore taken from its provider. get() delegates
 * to provideVideoPreferences(), which builds a new storage object each time.
 */
package wp.wattpad.ads;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.ads.video.VideoAdStorage;
import wp.wattpad.util.PreferenceStore;

public final class ProvideVideoPreferencesFactory implements Factory
{
	private final AdsModule module;
	private final Provider<PreferenceStore> wpPreferenceManagerProvider;

	public ProvideVideoPreferencesFactory(AdsModule adsModule, Provider<PreferenceStore> preferenceStoreProvider)
	{
		module = adsModule;
		wpPreferenceManagerProvider = preferenceStoreProvider;
	}

	public static ProvideVideoPreferencesFactory create(AdsModule adsModule, Provider<PreferenceStore> preferenceStoreProvider)
	{
		return new ProvideVideoPreferencesFactory(adsModule, preferenceStoreProvider);
	}

	public VideoAdStorage provideVideoPreferences()
	{
		// The store is obtained fresh per call, and whether successive storages share one store
		// depends on the provider's scoping. A null store makes the Kotlin check throw before
		// construction.
		PreferenceStore wpPreferenceManager = wpPreferenceManagerProvider.get();
		Intrinsics.checkParameterIsNotNull(wpPreferenceManager, "wpPreferenceManager");
		return Preconditions.checkNotNull(new VideoAdStorage(wpPreferenceManager), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Object get()
	{
		return provideVideoPreferences();
	}
}
