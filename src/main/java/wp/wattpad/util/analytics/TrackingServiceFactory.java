package wp.wattpad.util.analytics;

import javax.inject.Provider;

import wp.wattpad.util.analytics.tracking.TrackingService;
import wp.wattpad.util.analytics.tracking.TrackingServiceDbAdapter;

/**
 * Every get() calls the module again, which builds a new TrackingService each time. Any
 * single-instance behaviour must come from whatever wraps this factory.
 */
public final class TrackingServiceFactory implements dagger.a.anecdote {
	private final TrackingModule module;
	private final Provider<TrackingServiceDbAdapter> provider;

	@Override
	public Object get() {
		return provideTrackingService();
	}

	public TrackingServiceFactory(TrackingModule module, Provider<TrackingServiceDbAdapter> provider) {
		this.module = module;
		this.provider = provider;
	}

	public TrackingService provideTrackingService() {
		return dagger.a.biography.a(this.module.provideTrackingService(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static TrackingServiceFactory create(TrackingModule trackingModule, Provider<TrackingServiceDbAdapter> provider) {
		return new TrackingServiceFactory(trackingModule, provider);
	}
}
