package wp.wattpad.util.jobs.impl;

import com.evernote.android.job.Job;

import wp.wattpad.util.analytics.reporting.EventReporter;

/**
 * Job that keeps flushing events through the EventReporter and always reports SUCCESS.
 */
public final class EventSyncJob extends Job
{
	public EventSyncJob(EventReporter paramEventReporter)
	{
		eventReporter = paramEventReporter;
	}

	@Override
	protected Job.Result onRunJob(Job.Params paramParams)
	{
		boolean flag;
		// flush until the reporter returns false
		do
		{
			EventReporter localEventReporter = eventReporter;
			flag = localEventReporter.flushEvents();
		}
		while (flag);
		return Job.Result.SUCCESS;
	}

	private final EventReporter eventReporter;
}
