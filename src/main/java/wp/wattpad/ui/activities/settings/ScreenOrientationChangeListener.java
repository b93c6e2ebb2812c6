/*
 * Applies the reading screen orientation chosen from a list preference. The chosen entry value is
 * parsed as an integer, mapped to a ScreenOrientation and saved in the owner's readingPreferences.
 * It is then shown as the summary and selected as the list index, and finally the preference
 * screens are told that the orientation changed.
 */
package wp.wattpad.ui.activities.settings;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.ScreenOrientation;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class ScreenOrientationChangeListener implements Preference.OnPreferenceChangeListener {


    /**
     *   Listens to the user's changing his screen orientation preference and updates it
     */
    final ReadingPreferencesActivity.ReadingPreferencesFragment owner;
    final ListPreference orientationPreference; // The preference being updated
    /**
     * Indexed by the same integer that the entry values parse to, so each parsed value must be a
     * valid index here and position n must describe option n.
     */
    final String[] values; // The display names of the orientation options

    ScreenOrientationChangeListener(ReadingPreferencesActivity.ReadingPreferencesFragment h, ListPreference p, String[] sv) {
        owner = h;
        orientationPreference = p;
        values = sv;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        int orientationValue = Integer.valueOf((String) newValue);
        ScreenOrientation orientation = ScreenOrientation.AUTO;
        // 1 maps to PORTRAIT, 2 to LANDSCAPE, and any other number, such as 0, stays AUTO. For the
        // value "2", the summary becomes values[2] and index 2 is selected.
        switch (orientationValue) {
            case 1:
                orientation = ScreenOrientation.PORTRAIT;
                break;
            case 2:
                orientation = ScreenOrientation.LANDSCAPE;
                break;
        }
        Logger.log(ReadingPreferencesActivity.LOG_TAG,
                LogCategory.USER_INTERACTION, "User changed Screen Orientation preference to " + orientation);
        owner.readingPreferences.setScreenOrientation(orientation);
        orientationPreference.setSummary(values[orientationValue]);
        orientationPreference.setValueIndex(orientationValue);

        ReadingPreferencesActivity.notifyPreferenceChanged(WattpadPreferenceActivity.WattpadPreferenceFragment.PreferenceChange.SCREEN_ORIENTATION);

        // Returning false stops the framework from storing the value itself, since setValueIndex
        // has already set it above.
        return false;
    }
}
