package wp.wattpad.util.analytics;

import dagger.Provides;

import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Singleton;

import kotlin.jvm.internal.Intrinsics;

import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.analytics.tracking.TrackingEventLogger;
import wp.wattpad.util.analytics.tracking.TrackingEventSender;
import wp.wattpad.util.analytics.tracking.TrackingEventStore;
import wp.wattpad.util.analytics.tracking.TrackingRequestFactory;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.monitor.TimestampTicker;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Dagger module which provides dependencies for the Tracking subsystem.
 */
@dagger.Module
public final class TrackingModule {
	/**
	 * One executor for the process (as AnalyticsManager's), shared by the tracking service and the
	 * tracking manager, so their background work uses the same pool and a new start adds none.
	 */
	private static final ThreadPoolExecutor executor = ThreadUtils.newExecutor("WPTracking");

	@Provides
	@Singleton
	public final TrackingEventLogger provideTrackingService(TrackingEventStore trackingServiceDbAdapter) {
		Intrinsics.checkParameterIsNotNull(trackingServiceDbAdapter, "trackingServiceDbAdapter");

		// Singleton scope gives one service per component, bound to this module's executor.
		return new TrackingEventLogger(trackingServiceDbAdapter, executor);
	}

	@Provides
	@Singleton
	public final TrackingEventSender provideTrackingManager(TrackingEventStore trackingServiceDbAdapter, TrackingRequestFactory requestFactory, ConnectionUtils connectionUtils, TimestampTicker trackingInterceptor) {
		Intrinsics.checkParameterIsNotNull(trackingServiceDbAdapter, "trackingServiceDbAdapter");
		Intrinsics.checkParameterIsNotNull(requestFactory, "requestFactory");
		Intrinsics.checkParameterIsNotNull(connectionUtils, "connectionUtils");
		Intrinsics.checkParameterIsNotNull(trackingInterceptor, "trackingInterceptor");

		// DownloadManager comes from its own static instance rather than from injection.
		return new TrackingEventSender(trackingServiceDbAdapter, requestFactory, connectionUtils, trackingInterceptor, DownloadManager.getInstance(), executor);
	}
}
