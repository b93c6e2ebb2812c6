/*
 * Reports how long an activity launch took, from the tracker's recorded start to this task's run,
 * as a "metrics"/"activity" event with content info "launch", then resets the tracker.
 */
package wp.wattpad.util.analytics;

import java.util.concurrent.TimeUnit;

import wp.wattpad.models.EventParameter;

class LaunchReportTask implements Runnable {

	final LaunchTimeTracker tracker;
	final String activityName;

	LaunchReportTask(LaunchTimeTracker tracker, String activityName) {
		this.tracker = tracker;
		this.activityName = activityName;
	}

	@Override
	public void run() {
		long deltaNanos = tracker.clock.nanoTime() - tracker.launchStartNanos;
		// The conversion truncates, so 1,999,999 ns of elapsed time is reported as a duration of
		// "1".
		long deltaMillis = TimeUnit.NANOSECONDS.toMillis(deltaNanos);
		tracker.analyticsManager.sendEvent("metrics", "activity", null, "launch",
				new EventParameter("activity_name", activityName),
				new EventParameter("duration", String.valueOf(deltaMillis)));
		// Clearing the tracker here means a later resume of the same activity does not report the
		// launch a second time.
		tracker.reset();
	}

}
