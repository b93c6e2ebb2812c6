/*
 * Builds the event sync job factory around the given event sender; each call returns a new
 * factory.
 */
package wp.wattpad.util.jobs;

import wp.wattpad.util.analytics.tracking.TrackingEventSender;
import wp.wattpad.util.jobs.factories.EventSyncJobFactory;

/**
 * Provides the factories of the background jobs.
 */
public final class JobsModule {
    public EventSyncJobFactory provideSyncJob(TrackingEventSender eventReporter) {
        return new EventSyncJobFactory(eventReporter);
    }
}
