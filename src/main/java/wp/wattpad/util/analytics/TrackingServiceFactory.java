package wp.wattpad.util.analytics;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.util.analytics.tracking.TrackingEventLogger;
import wp.wattpad.util.analytics.tracking.TrackingEventStore;

/**
 * Every get() calls the module again, which builds a new TrackingEventLogger each time. Any
 * single-instance behaviour must come from whatever wraps this factory.
 */
public final class TrackingServiceFactory implements Factory<TrackingEventLogger> {
	private final TrackingModule module;
	private final Provider<TrackingEventStore> provider;

	@Override
	public TrackingEventLogger get() {
		return provideTrackingService();
	}

	public TrackingServiceFactory(TrackingModule module, Provider<TrackingEventStore> provider) {
		this.module = module;
		this.provider = provider;
	}

	public TrackingEventLogger provideTrackingService() {
		return Preconditions.checkNotNull(this.module.provideTrackingService(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static TrackingServiceFactory create(TrackingModule trackingModule, Provider<TrackingEventStore> provider) {
		return new TrackingServiceFactory(trackingModule, provider);
	}
}
