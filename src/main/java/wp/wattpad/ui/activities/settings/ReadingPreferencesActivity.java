/*
 * Loads the reading settings from XML and points the orientation list at the orientation stored in
 * ReaderPreferences, with a summary naming that choice. Changes go through a
 * ScreenOrientationChangeListener. When the fragment is told of a SCREEN_ORIENTATION change, it
 * applies the stored orientation to its own activity, so this screen rotates as the reader will.
 */
package wp.wattpad.ui.activities.settings;

import android.os.Bundle;

import androidx.preference.ListPreference;

import wp.wattpad.AppState;
import wp.wattpad.reader.utils.ReaderPreferences;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

/**
 * Reading settings: the screen orientation of the reader. The choice applies to this screen too.
 */
public class ReadingPreferencesActivity extends WattpadPreferenceActivity {
    static final String LOG_TAG = ReadingPreferencesActivity.class.getSimpleName();

    @Override
    protected WattpadPreferenceFragment createFragment() {
        return new ReadingPreferencesFragment();
    }

    public static class ReadingPreferencesFragment extends WattpadPreferenceFragment {
        ReaderPreferences readingPreferences;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            readingPreferences = AppState.getAppComponent().readerPreferences();
            setPreferencesFromResource(R.xml.reading_preferences, rootKey);
            ListPreference orientation = findPreference("reading_screen_orientation");
            String[] names = getResources().getStringArray(R.array.settings_screen_orientation_names);
            // The enum ordinal is used both as the list index and as the index into names, so the
            // orientation enum's order must match the XML arrays; for example, ordinal 1 selects
            // entry 1 and summary names[1].
            int current = readingPreferences.getScreenOrientation().ordinal();
            orientation.setValueIndex(current);
            orientation.setSummary(names[current]);
            orientation.setOnPreferenceChangeListener(new ScreenOrientationChangeListener(this, orientation, names));
        }

        @Override
        protected void onPreferenceChanged(PreferenceChange change) {
            // The fragment may no longer be attached; in that case nothing is applied.
            if (change == PreferenceChange.SCREEN_ORIENTATION && getActivity() != null) {
                UiHelper.applyOrientation(getActivity(), readingPreferences.getScreenOrientation());
            }
        }
    }
}
