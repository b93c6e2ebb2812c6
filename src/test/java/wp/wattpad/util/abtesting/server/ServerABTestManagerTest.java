/*
 * Checks the server-driven experiment flow. The app's own start fetches a variation for the named
 * test and stores that test's state in the testing preferences. A new ServerABTestManager built
 * over the same preferences then starts the test on its next launch and answers variation queries.
 * A second test seeds a started test that the server no longer lists and expects the next launch
 * to disable it. Both tests first poll the config manager, so the start's background fetch is over
 * before the preferences are read or cleared.
 */
package wp.wattpad.util.abtesting.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppComponent;
import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.abtesting.state.data.ABTestState;

/**
 * The declared test's variation comes from the experiments server, is kept in the testing
 * preferences and is started on the next launch.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerABTestManagerTest extends WebApiTest {
    /**
     * Used both as the config lookup key and as the suffix of the stored state key
     * "server_test_state_" + name.
     */
    private static final String TEST = "writer_journey_onboarding";

    @Test
    public void variationIsFetchedKeptAndStartedOnTheNextLaunch() throws Exception {
        // The app's start asks the experiments server.
        AppComponent app = AppState.getAppComponent();
        // Polls up to 100 times at 100 ms, about ten seconds, because the start's fetch runs off
        // the test thread; the assert after the loop fails if the variation never arrives.
        for (int i = 0; i < 100 && !"guided".equals(app.configManager().getTestVariation(TEST)); i++) {
            Thread.sleep(100);
        }
        assertEquals("guided", app.configManager().getTestVariation(TEST));
        ABTestState kept = new ABTestState(new JSONObject(app.preferenceStore().getString(PreferenceStore.Type.TESTING,
                "server_test_state_" + TEST, null)));
        // READY_TO_START means the variation was fetched and kept, but the test has not started
        // yet.
        assertEquals(ABTestState.RunState.READY_TO_START, kept.getState());

        // Runnable::run as the first argument runs each submitted task inline on the calling
        // thread, so the launch work has finished when onAppLaunch returns.
        ServerABTestManager nextLaunch = new ServerABTestManager(Runnable::run, app.deviceId(), app.preferenceStore(), true);
        nextLaunch.onAppLaunch(true);
        assertTrue(nextLaunch.getRunningTestNames().contains(TEST));
        String[] answers = new String[2];
        nextLaunch.onTestReady(TEST, variation -> answers[0] = variation);
        // A test this build does not run falls back to "unknown".
        nextLaunch.onTestReady("no_such_test", variation -> answers[1] = variation);
        // The onTestReady answers are posted to the main looper, and idling it delivers them
        // before the asserts read the array.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("guided", answers[0]);
        assertEquals("unknown", answers[1]);
    }

    @Test
    public void startedTestTheServerNoLongerListsIsDisabled() throws Exception {
        // The start's own check of the server is over first.
        for (int i = 0; i < 100 && !"guided".equals(AppState.getAppComponent().configManager().getTestVariation(TEST)); i++) {
            Thread.sleep(100);
        }
        PreferenceStore settings = AppState.getAppComponent().preferenceStore();
        // A later launch, once the start's check is no longer recent.
        settings.clear(PreferenceStore.Type.TESTING);
        // Seeds the current test names and a STARTED state for one test, as an earlier launch
        // would have left them.
        settings.putString(PreferenceStore.Type.TESTING, "server_current_test_names", "retired_test");
        ABTestState started = new ABTestState("retired_test", "old_layout");
        started.setState(ABTestState.RunState.STARTED);
        settings.putString(PreferenceStore.Type.TESTING, "server_test_state_retired_test", started.toJson().toString());

        ServerABTestManager manager = new ServerABTestManager(Runnable::run, AppState.getAppComponent().deviceId(), settings, true);
        // The testing preferences were cleared of any recent check, so this launch checks the
        // server; the test is not listed there, so its variation reads unknown and its stored
        // state becomes DISABLED.
        manager.onAppLaunch(false);
        assertEquals("unknown", manager.getTestVariation("retired_test"));
        assertEquals(ABTestState.RunState.DISABLED, manager.loadTestState("retired_test").getState());
    }
}
