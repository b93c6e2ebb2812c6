/*
 * Builds the reading preferences screen with no logged-in user or web API, and checks that
 * choosing an orientation reaches the reader preferences held by the app component.
 */
package wp.wattpad.ui.activities.settings;

import static org.junit.Assert.assertEquals;

import androidx.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wp.wattpad.AppState;
import wp.wattpad.util.ScreenOrientation;

/**
 * Reading orientation: the chosen orientation is kept in the reader's preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingPreferencesTest {
    @Test
    public void chosenOrientationIsKept() {
        ReadingPreferencesActivity activity = Robolectric.buildActivity(ReadingPreferencesActivity.class).setup().get();
        ReadingPreferencesActivity.ReadingPreferencesFragment fragment = (ReadingPreferencesActivity.ReadingPreferencesFragment)
                activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        ListPreference orientation = fragment.findPreference("reading_screen_orientation");
        // callChangeListener runs the preference's change listener directly, without a click; the
        // assertion shows that list value "2" maps to ScreenOrientation.LANDSCAPE.
        orientation.callChangeListener("2");
        assertEquals(ScreenOrientation.LANDSCAPE, AppState.getAppComponent().readerPreferences().getScreenOrientation());
    }
}
