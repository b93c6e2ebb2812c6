/*
 * Creates an EventSyncJob that shares the factory's event sender when asked for the
 * "event_sync_job" tag, and returns null for any other tag.
 */
package wp.wattpad.util.jobs.factories;

import com.evernote.android.job.Job;

import wp.wattpad.util.analytics.tracking.TrackingEventSender;
import wp.wattpad.util.jobs.impl.EventSyncJob;

/**
 * Makes the job that sends the stored analytics events.
 */
public final class EventSyncJobFactory implements JobFactory {
    public static final String TAG = "event_sync_job";

    private final TrackingEventSender eventReporter;

    public EventSyncJobFactory(TrackingEventSender eventReporter) {
        this.eventReporter = eventReporter;
    }

    @Override
    public Job create(String tag) {
        // Calling equals on the constant means a null tag gives null instead of throwing.
        return TAG.equals(tag) ? new EventSyncJob(eventReporter) : null;
    }
}
