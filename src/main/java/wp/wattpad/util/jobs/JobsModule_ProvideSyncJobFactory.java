/*
 * Dagger glue that exposes JobsModule.provideSyncJob as a Factory, so the component can build an
 * EventSyncJobFactory on demand without any instance being cached in this class.
 */
package wp.wattpad.util.jobs;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import wp.wattpad.util.analytics.tracking.TrackingEventSender;
import wp.wattpad.util.jobs.factories.EventSyncJobFactory;

/**
 * Dagger factory for EventSyncJobFactory. It asks the TrackingEventSender provider again on every get
 * call and passes the result to the module.
 */
public final class JobsModule_ProvideSyncJobFactory
	implements Factory<EventSyncJobFactory>
{
	public JobsModule_ProvideSyncJobFactory(JobsModule jobsModule, Provider<TrackingEventSender> trackingEventSenderProvider)
	{
		module = jobsModule;
		eventReporterProvider = trackingEventSenderProvider;
	}

	@Override
	public EventSyncJobFactory get()
	{
		return provideSyncJob();
	}

	public EventSyncJobFactory provideSyncJob()
	{
		// checkNotNull throws a NullPointerException with this message if the module method
		// returns null, so callers of get never receive null.
		return Preconditions.checkNotNull(module.provideSyncJob(eventReporterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
	}

	/**
	 * Static entry point used by the component; it behaves the same as calling the constructor.
	 */
	public static JobsModule_ProvideSyncJobFactory create(JobsModule jobsModule, Provider<TrackingEventSender> trackingEventSenderProvider)
	{
		return new JobsModule_ProvideSyncJobFactory(jobsModule, trackingEventSenderProvider);
	}

	private final JobsModule module;
	private final Provider<TrackingEventSender> eventReporterProvider;
}
