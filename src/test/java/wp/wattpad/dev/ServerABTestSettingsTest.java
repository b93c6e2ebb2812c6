/*
 * Checks the developer screen listing server A/B tests. It opens the settings activity and polls
 * until its preference fragment has rows. It then checks that the first row shows the declared
 * test's name as title and the server's variation as summary.
 */
package wp.wattpad.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.WebApiTest;

/**
 * On the developer screen, each declared server A/B test is listed with the variation the
 * experiments server gives it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerABTestSettingsTest extends WebApiTest {

    @Test
    public void declaredTestIsListedWithTheServersVariation() throws Exception {
        ServerABTestSettingsActivity activity = Robolectric.setupActivity(ServerABTestSettingsActivity.class);
        // The activity's first fragment is taken to be the preference fragment that holds the
        // list.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager().getFragments().get(0);
        // This polls for at most 100 rounds of 50 ms, about 5 seconds, until rows arrive. If none
        // do, getPreference(0) below fails.
        for (int i = 0; i < 100 && fragment.getPreferenceScreen().getPreferenceCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Preference row = fragment.getPreferenceScreen().getPreference(0);
        assertEquals("writer_journey_onboarding", row.getTitle().toString());
        assertEquals("guided", row.getSummary().toString());
    }
}
