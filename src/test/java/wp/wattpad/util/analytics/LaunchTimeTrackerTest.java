/*
 * Checks that a screen opened from another logs exactly one tracking event labelled launch, and
 * that the event names the opened activity. The store is drained first. WelcomeActivity then
 * starts RootPreferencesActivity, and the captured intent is used to build the second activity.
 * That activity is paused and resumed, so a repeated resume would show up as a second event.
 * Events are then drained from the store and filtered by label.
 */
package wp.wattpad.util.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.ui.activities.WelcomeActivity;
import wp.wattpad.ui.activities.settings.RootPreferencesActivity;
import wp.wattpad.util.analytics.tracking.TrackingEvent;
import wp.wattpad.util.analytics.tracking.TrackingEventStore;

/**
 * A screen opened from another reports how long it took to show, once.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTimeTrackerTest {

    @Test
    public void aScreenOpenedFromAnotherReportsItsLaunchTimeOnce() throws Exception {
        TestAppState.awaitStartupEvents();
        TrackingEventStore store = new TrackingEventStore(AppState.getAppComponent().databaseHelper());
        // Drains what the start stored, so that only events from this test remain.
        store.takeBatch(1000);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.startActivity(new Intent(welcome, RootPreferencesActivity.class));
        // Robolectric records the start instead of opening the screen, and the captured intent
        // carries whatever the sender added to it.
        Intent launched = shadowOf(welcome).getNextStartedActivity();

        // The pause and resume after setup give a second resume that must not add another launch
        // event.
        Robolectric.buildActivity(RootPreferencesActivity.class, launched).setup().pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TestAppState.awaitStartupEvents();

        List<JSONObject> launches = new ArrayList<>();
        for (TrackingEvent event : store.takeBatch(1000)) {
            JSONObject json = event.toJson();
            if ("launch".equals(json.optString("label"))) {
                launches.add(json);
            }
        }
        // The list serves as the failure message, so a mismatch shows the events found.
        assertEquals(launches.toString(), 1, launches.size());
        assertTrue(launches.get(0).toString().contains("RootPreferencesActivity"));
    }
}
