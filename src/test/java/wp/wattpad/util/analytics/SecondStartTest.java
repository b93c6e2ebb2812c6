package wp.wattpad.util.analytics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import wp.wattpad.AppState;
import wp.wattpad.TestAppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.util.PreferenceStore;

/**
 * A second start of the app in the same process reuses the tracking and experiments workers
 * rather than adding threads of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondStartTest extends WebApiTest {

    @Test
    public void secondStartAddsNoWorkerPools() throws Exception {
        TestAppState.awaitStartupEvents();
        // The next start checks the experiments server again.
        AppState.getAppComponent().preferenceStore().clear(PreferenceStore.Type.TESTING);
        AppState.getInstance().onCreate();
        TestAppState.awaitStartupEvents();
        assertEquals(1, pools("WPTracking"));
        assertEquals(1, pools("ServerABTestManager"));
    }

    /** Pools with a live thread of the given name ("NAME Thread #n-pool-ID"). */
    private static int pools(String name) {
        Set<String> ids = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(name + " Thread")) {
                ids.add(thread.getName().substring(thread.getName().lastIndexOf('-')));
            }
        }
        return ids.size();
    }
}
