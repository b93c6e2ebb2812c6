package wp.wattpad.util.jobs.impl;

import com.evernote.android.job.Job;

import wp.wattpad.util.analytics.tracking.TrackingEventSender;

/**
 * Job that keeps flushing events through the TrackingEventSender and always reports SUCCESS.
 */
public final class EventSyncJob extends Job
{
	public EventSyncJob(TrackingEventSender trackingEventSender)
	{
		eventReporter = trackingEventSender;
	}

	@Override
	protected Job.Result onRunJob(Job.Params params)
	{
		boolean hasMoreEvents;
		// flush until the reporter returns false
		do
		{
			TrackingEventSender localTrackingEventSender = eventReporter;
			hasMoreEvents = localTrackingEventSender.flushEvents();
		}
		while (hasMoreEvents);
		return Job.Result.SUCCESS;
	}

	private final TrackingEventSender eventReporter;
}
