/*
 * Measures the time from a launch intent to the first resume of the activity that intent names.
 * onLaunchIntent records the target class name and a start time, onActivityCreated marks the
 * target as created, and onActivityResumed either schedules a LaunchReportTask through the
 * ActivityScheduler or clears the state. LaunchReportTask reads clock and launchStartNanos and
 * calls reset(), so those members stay package-private. The constructor registers the instance for
 * the application's activity callbacks.
 */
package wp.wattpad.util.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.ActivityLifecycleListener;
import wp.wattpad.util.ActivityScheduler;
import wp.wattpad.util.Clock;

public class LaunchTimeTracker extends ActivityLifecycleListener {
    final AnalyticsManager analyticsManager;
    private final ActivityScheduler activityScheduler;
    final Clock clock;
    /**
     * A value of -1 means no launch is pending; the resume check treats any value of zero or less
     * the same way.
     */
    long launchStartNanos = -1;
    private String trackedActivityName;
    private boolean trackedActivityCreated;

    public LaunchTimeTracker(Application app, AnalyticsManager analyticsManager, ActivityScheduler activityScheduler, Clock clock) {
        this.analyticsManager = analyticsManager;
        this.activityScheduler = activityScheduler;
        this.clock = clock;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        String activityName = activity.getClass().getCanonicalName();
        if (activityName.equals(trackedActivityName)) {
            trackedActivityCreated = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        String name = activity.getClass().getCanonicalName();
        // A resume of any other activity, a non-WattpadActivity, or a target that was never
        // created clears the pending launch, so an interrupted launch is never reported.
        if (!(activity instanceof WattpadActivity) || !name.equals(trackedActivityName) || launchStartNanos <= 0 || !trackedActivityCreated) {
            reset();
        } else if (activity.isFinishing()) {
            reset();
        } else {
            String eventName = activity.getClass().getSimpleName();
            // The report uses the simple class name, while matching uses the canonical name; the
            // reset happens when the task runs.
            activityScheduler.schedule(activity, new LaunchReportTask(this, eventName));
        }
    }

    public void onLaunchIntent(Intent intent) {
        ComponentName componentName = intent.getComponent();
        // Only explicit intents start tracking; an intent with no component leaves any earlier
        // state unchanged.
        if (componentName != null) {
            trackedActivityName = componentName.getClassName();
            launchStartNanos = clock.nanoTime();
        }
    }

    final void reset() {
        trackedActivityName = null;
        launchStartNanos = -1;
        trackedActivityCreated = false;
    }
}
