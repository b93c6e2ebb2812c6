package wp.wattpad.util.jobs.impl;

import com.evernote.android.job.Job;

import wp.wattpad.util.analytics.tracking.TrackingEventSender;

/**
 * Job that keeps flushing events through the TrackingEventSender and always reports SUCCESS.
 */
public final class EventSyncJob extends Job
{
	public EventSyncJob(TrackingEventSender paramTrackingEventSender)
	{
		eventReporter = paramTrackingEventSender;
	}

	@Override
	protected Job.Result onRunJob(Job.Params paramParams)
	{
		boolean flag;
		// flush until the reporter returns false
		do
		{
			TrackingEventSender localTrackingEventSender = eventReporter;
			flag = localTrackingEventSender.flushEvents();
		}
		while (flag);
		return Job.Result.SUCCESS;
	}

	private final TrackingEventSender eventReporter;
}
