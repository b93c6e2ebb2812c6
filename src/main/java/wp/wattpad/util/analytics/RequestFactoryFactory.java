package wp.wattpad.util.analytics;

import javax.inject.Provider;

import wp.wattpad.util.Clock;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.analytics.tracking.RequestFactory;

/**
 * Every get() builds a new RequestFactory from the current values of the two providers.
 */
public final class RequestFactoryFactory implements dagger.a.anecdote {
	private final TrackingModule module;
	private final Provider<Clock> clockProvider;
	private final Provider<PreferenceStore> preferenceManagerProvider;

	@Override
	public Object get() {
		return provideRequestFactory();
	}

	public RequestFactoryFactory(TrackingModule module, Provider<Clock> clockProvider, Provider<PreferenceStore> preferenceManagerProvider) {
		this.module = module;
		this.clockProvider = clockProvider;
		this.preferenceManagerProvider = preferenceManagerProvider;
	}

	public RequestFactory provideRequestFactory() {
		// Both providers are resolved on every call, before their values are checked.
		Clock clock = clockProvider.get();
		PreferenceStore preferenceStore = preferenceManagerProvider.get();
		b.e.b.fable.b(clock, "clock");
		b.e.b.fable.b(preferenceStore, "wpPreferenceManager");
		return dagger.a.biography.a(new RequestFactory(clock, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static RequestFactoryFactory create(TrackingModule trackingModule, Provider<Clock> provider, Provider<PreferenceStore> provider2) {
		return new RequestFactoryFactory(trackingModule, provider, provider2);
	}
}
