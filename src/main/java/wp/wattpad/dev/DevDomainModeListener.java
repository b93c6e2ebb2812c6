/*
 * Handles the developer-domain switch in developer settings. It saves the new flag and starts or
 * stops the domain-mode notification service. It then sets URL handling to the dev mode when the
 * switch is on, or to production when it is off. After a restart toast, a logged-in user is logged
 * out and the fragment is told that the domain mode changed.
 */
package wp.wattpad.dev;

import android.app.Activity;
import android.content.Intent;

import androidx.preference.Preference;

import wp.wattpad.AppState;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.UrlManager;

class DevDomainModeListener
	implements Preference.OnPreferenceChangeListener
{
	final DeveloperSettingsActivity.DeveloperSettingsFragment fragment;

	DevDomainModeListener(DeveloperSettingsActivity.DeveloperSettingsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue)
	{
		Boolean enabled = (Boolean)newValue;
		Activity activity = fragment.getActivity();
		// When the fragment is detached nothing is saved or switched, yet true is still returned,
		// so the preference keeps the new value anyway.
		if (activity != null)
		{
			DevPreferences.setDevDomainModeEnabled(enabled.booleanValue());
			Intent intent = new Intent(activity, DomainModeNotificationService.class);
			if (enabled.booleanValue())
			{
				// The extra is 1 here, while the production-domain listener sends 0.
				intent.putExtra("dmns_domain_mode", 1);
				activity.startService(intent);
				UrlManager.setMode(UrlManager.Mode.WATTPAD_DEV);
				DeveloperSettingsActivity.DeveloperSettingsFragment.onDevDomainModeEnabled(fragment, fragment.getPreferenceScreen());
			} else
			{
				activity.stopService(intent);
				UrlManager.setMode(UrlManager.Mode.PRODUCTION);
			}
			ToastUtils.showToast("Restart the application for changes to take effect!");
			if (AppState.getAppComponent().loginUtils().isLoggedIn())
				AppState.getAppComponent().loginUtils().logout((LoginUtils.Listener) null);
			DeveloperSettingsActivity.DeveloperSettingsFragment.onDomainModeChanged(fragment);
		}
		return true;
	}
}
