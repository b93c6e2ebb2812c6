/*
 * Turns activity lifecycle callbacks into app-level foreground and session events. A count of
 * started activities decides when the app has gone to the background. The inBackground flag makes
 * only the first start after a background period send the "foreground" and session "start" events.
 * sessionStartPending, set when an activity is created, decides whether that session event may
 * carry a notification source. sendDeviceEvent is invoked on every start.
 */
package wp.wattpad.util.analytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.ActivityLifecycleListener;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class SessionLifecycleListener extends ActivityLifecycleListener {
    private final AnalyticsManager analyticsManager;
    private final Function0<Unit> sendDeviceEvent;
    private int activityCount;
    private boolean inBackground;
    private boolean sessionStartPending;

    public SessionLifecycleListener(AnalyticsManager analyticsManager, Function0<Unit> sendDeviceEvent) {
        Intrinsics.checkParameterIsNotNull(analyticsManager, "analyticsManager");
        Intrinsics.checkParameterIsNotNull(sendDeviceEvent, "sendDeviceEvent");
        this.analyticsManager = analyticsManager;
        this.sendDeviceEvent = sendDeviceEvent;
        // Both flags start true so that the first activity started in the process sends the start
        // events.
        this.sessionStartPending = true;
        this.inBackground = true;
    }

    /** True while an activity of the app is started. */
    public boolean isInForeground() {
        return !this.inBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // Overwritten on every creation: a recreated activity (non-null saved state), or one
        // created while already in the foreground, clears the flag; rotation in the foreground,
        // for example, sets it false.
        this.sessionStartPending = this.inBackground && savedInstanceState == null;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        EventParameter session;
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        if (this.inBackground) {
            this.inBackground = false;
            Logger.i(LifecycleLogTag.get(), "onActivityStart", LogCategory.OTHER, "Sending app foreground event to prometheus...");
            this.analyticsManager.sendEvent("app", "foreground", null, "start");
            AnalyticsManager analyticsManager = this.analyticsManager;
            String category = "app";
            String action = "session";
            EventParameter[] events = new EventParameter[1];
            // The array always has one element, which is null unless a start is pending and the
            // intent carries pncr_launched_via_push set to true.
            if (!this.sessionStartPending) {
                session = null;
            } else {
                Intent intent = activity.getIntent();
                EventParameter source;
                if (intent != null && intent.getBooleanExtra("pncr_launched_via_push", false)) {
                    source = new EventParameter("source", "notification");
                } else {
                    source = null;
                }
                session = source;
            }
            events[0] = session;
            analyticsManager.sendEvent(category, action, null, "start", events);
            // Cleared so later starts in the same foreground period cannot attach a source.
            this.sessionStartPending = false;
        }
        this.activityCount++;
        // Runs on every start, not just the first after the background.
        this.sendDeviceEvent.invoke();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        // When one activity opens another, the new one's start normally comes before the old one's
        // stop, so the count goes 1, 2, 1 and no stop event is sent.
        this.activityCount--;
        if (this.activityCount <= 0) {
            Logger.i(LifecycleLogTag.get(), "onActivityOnStop", LogCategory.OTHER, "Sending app stop event to prometheus...");
            this.analyticsManager.sendEvent("app", "session", null, "stop");
            this.inBackground = true;
        }
    }
}
