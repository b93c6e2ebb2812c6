/*
 * Applies a developer feature-flag checkbox to the features manager and mirrors the result on the
 * checkbox.
 */
package wp.wattpad.dev;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import wp.wattpad.AppState;
import wp.wattpad.util.WpFeaturesManager;

final class FeaturePreferenceListener
	implements Preference.OnPreferenceChangeListener
{
	final WpFeaturesManager.Feature feature;

	FeaturePreferenceListener(WpFeaturesManager.Feature feature)
	{
		this.feature = feature;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue)
	{
		// Values that are not Boolean are ignored and change nothing.
		if ((newValue instanceof Boolean))
		{
			WpFeaturesManager wpfeaturesmanager = AppState.getAppComponent().wpFeaturesManager();
			WpFeaturesManager.Feature feature = this.feature;
			boolean enabled;
			if (((Boolean)newValue).booleanValue() == true)
				enabled = true;
			else
				enabled = false;
			wpfeaturesmanager.setFeatureEnabled(feature, enabled);
			((CheckBoxPreference)preference).setChecked(enabled);
		}
		// Returning false stops the preference from storing the value itself, so the checkbox
		// state set by hand above, after the manager update, is the one that shows.
		return false;
	}
}
