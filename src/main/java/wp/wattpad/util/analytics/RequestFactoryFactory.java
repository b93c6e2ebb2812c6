/*
 * Dagger factory that builds a TrackingRequestFactory from a Clock and a PreferenceStore. Each
 * get() fetches both from their providers and constructs a new TrackingRequestFactory, with no
 * caching in this class, so any single-instance behaviour must come from whatever wraps it.
 */
package wp.wattpad.util.analytics;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.Clock;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.analytics.tracking.TrackingRequestFactory;

public final class RequestFactoryFactory implements Factory<TrackingRequestFactory> {
	private final TrackingModule module;
	private final Provider<Clock> clockProvider;
	private final Provider<PreferenceStore> preferenceManagerProvider;

	@Override
	public TrackingRequestFactory get() {
		return provideRequestFactory();
	}

	public RequestFactoryFactory(TrackingModule module, Provider<Clock> clockProvider, Provider<PreferenceStore> preferenceManagerProvider) {
		this.module = module;
		this.clockProvider = clockProvider;
		this.preferenceManagerProvider = preferenceManagerProvider;
	}

	public TrackingRequestFactory provideRequestFactory() {
		Clock clock = clockProvider.get();
		PreferenceStore preferenceStore = preferenceManagerProvider.get();
		// Both values are checked for null before construction, so a provider returning null fails
		// here with the named parameter rather than inside TrackingRequestFactory.
		Intrinsics.checkParameterIsNotNull(clock, "clock");
		Intrinsics.checkParameterIsNotNull(preferenceStore, "wpPreferenceManager");
		return Preconditions.checkNotNull(new TrackingRequestFactory(clock, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Only stores the module and providers; nothing is fetched from the providers until get() is
	 * called.
	 */
	public static RequestFactoryFactory create(TrackingModule trackingModule, Provider<Clock> provider, Provider<PreferenceStore> provider2) {
		return new RequestFactoryFactory(trackingModule, provider, provider2);
	}
}
