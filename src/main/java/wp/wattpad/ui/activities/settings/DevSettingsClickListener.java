package wp.wattpad.ui.activities.settings;

import androidx.preference.Preference;

import wp.wattpad.AppState;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.ui.activities.base.WattpadPreferenceActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountManager;

class DevSettingsClickListener implements Preference.OnPreferenceClickListener
{
	
	// Number of taps so far, used to decide when to enable the developer settings
	
	private int tapCount =  0;
	
	final AboutPreferencesActivity.AboutPreferencesFragment aboutActivity;
	
	DevSettingsClickListener(AboutPreferencesActivity.AboutPreferencesFragment a) {
		aboutActivity = a;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		// Taps are only counted when dev settings may be unlocked
		if (!AppState.getAppComponent().devSettingsPolicy().isAvailable()){
			// While unavailable the tap is consumed and tapCount is left unchanged.
			return true;
		}

		tapCount++;
		
		// After 3 taps, enable dev settings if the logged in user is a developer
		if (tapCount >= 3) {
			if (wp.wattpad.dev.DevSettings.isEnabled()) { // If the user already has dev settings enabled then just say that
				tapCount = 0;
				SnackbarUtils.showSnackbar(aboutActivity.getView(), "Dev settings already enabled!");
				return true;
			}
			
			// A null user or a non-developer gets no message, but the count still resets below.
			WattpadUser user = AccountManager.getLoggedInUser();
			
			if(user != null && user.isDeveloper() ) { // Check if the user is a dev or not
				wp.wattpad.dev.DevSettings.setEnabled(true);
				// Notify the preference screens that the dev settings changed
				AboutPreferencesActivity.notifyPreferenceChanged(WattpadPreferenceActivity.WattpadPreferenceFragment.PreferenceChange.DEV_SETTINGS);
				SnackbarUtils.showSnackbar(aboutActivity.getView(), "Dev settings enabled!");
			}
			
			// reset the count back to 0
			tapCount = 0;
		}
		return true;
	}
}
