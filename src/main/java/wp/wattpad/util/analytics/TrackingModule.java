package wp.wattpad.util.analytics;

import dagger.Provides;

import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Singleton;

import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.analytics.tracking.RequestFactory;
import wp.wattpad.util.analytics.tracking.TrackingManager;
import wp.wattpad.util.analytics.tracking.TrackingService;
import wp.wattpad.util.analytics.tracking.TrackingServiceDbAdapter;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.interceptors.TrackingInterceptor;
import wp.wattpad.util.AppExecutors;

/**
 * Dagger module which provides dependencies for the Tracking subsystem.
 */
@dagger.Module
public final class TrackingModule {
	/**
	 * One executor per module instance, shared by the tracking service and the tracking manager,
	 * so their background work uses the same pool.
	 */
	private final ThreadPoolExecutor executor = AppExecutors.newExecutor("WPTracking");

	@Provides
	@Singleton
	public final TrackingService provideTrackingService(TrackingServiceDbAdapter trackingServiceDbAdapter) {
		b.e.b.fable.b(trackingServiceDbAdapter, "trackingServiceDbAdapter");

		// Singleton scope gives one service per component, bound to this module's executor.
		return new TrackingService(trackingServiceDbAdapter, executor);
	}

	@Provides
	@Singleton
	public final TrackingManager provideTrackingManager(TrackingServiceDbAdapter trackingServiceDbAdapter, RequestFactory requestFactory, ConnectionUtils connectionUtils, TrackingInterceptor trackingInterceptor) {
		b.e.b.fable.b(trackingServiceDbAdapter, "trackingServiceDbAdapter");
		b.e.b.fable.b(requestFactory, "requestFactory");
		b.e.b.fable.b(connectionUtils, "connectionUtils");
		b.e.b.fable.b(trackingInterceptor, "trackingInterceptor");

		// DownloadManager comes from its own static instance rather than from injection.
		return new TrackingManager(trackingServiceDbAdapter, requestFactory, connectionUtils, trackingInterceptor, DownloadManager.getInstance(), executor);
	}
}
