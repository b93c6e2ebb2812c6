/*
 * Handles the production-domain switch in developer settings. It saves the flag and starts the
 * domain-mode notification service with mode 0 when the switch is on, or stops the service when it
 * is off. URL handling is set to production in both cases. A logged-in user is logged out, and the
 * fragment is told about the change.
 */
package wp.wattpad.dev;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

import wp.wattpad.AppState;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.UrlManager;

class ProductionDomainModeListener
	implements Preference.OnPreferenceChangeListener
{
	final DeveloperSettingsActivity.DeveloperSettingsFragment fragment;

	ProductionDomainModeListener(DeveloperSettingsActivity.DeveloperSettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		Boolean enabled = (Boolean)newValue;
		Activity activity = fragment.getActivity();
		// A detached fragment gets no changes, but true still lets the preference keep the value.
		if (activity != null)
		{
			DevPreferences.setProductionDomainModeEnabled(enabled.booleanValue());
			Intent intent = new Intent(activity, DomainModeNotificationService.class);
			if (enabled.booleanValue())
			{
				// The mode extra is 0 here, while the dev-domain listener sends 1.
				intent.putExtra("dmns_domain_mode", 0);
				activity.startService(intent);
				DeveloperSettingsActivity.DeveloperSettingsFragment.onProductionDomainModeEnabled(fragment, fragment.getPreferenceScreen());
			} else
			{
				activity.stopService(intent);
			}
			// Unlike the dev-domain listener, turning this switch off does not move to another
			// mode: production stays set.
			UrlManager.setMode(UrlManager.Mode.PRODUCTION);
			if (AppState.getAppComponent().loginUtils().isLoggedIn())
				AppState.getAppComponent().loginUtils().logout((LoginUtils.Listener) null);
			DeveloperSettingsActivity.DeveloperSettingsFragment.onDomainModeChanged(fragment);
		}
		return true;
	}
}
