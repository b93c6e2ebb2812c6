package wp.wattpad.ui.activities.settings;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Changes to the stories language are applied here rather than stored by the preference framework.
 */
class StoriesLanguageChangeListener implements Preference.OnPreferenceChangeListener
{

	// Listens to the preference's changes and updates the user's stories language, either
	// locally or through the activity

	final ListPreference languagePreference; // The preference being updated/changed
	final RootPreferencesActivity.RootPreferencesFragment owner;
	
	StoriesLanguageChangeListener(RootPreferencesActivity.RootPreferencesFragment h, ListPreference p) {
		owner = h;
		languagePreference = p;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		// newValue must be a String holding a whole number; anything else throws before logging.
		int langId = Integer.valueOf((String) newValue);
		
		Logger.log(RootPreferencesActivity.LOG_TAG, 
				LogCategory.USER_INTERACTION, "User changed their preferred stories language to " + langId);
		// Same as the current value.
		if (langId == AppPreferences.getLibraryLanguage()) {
			// Picking the current language again does nothing, not even a server call.
			return false;
		}
		// Not logged in, change it locally
		if(!owner.accountManager.isLoggedIn()) {
			RootPreferencesActivity.RootPreferencesFragment.changeStoriesLanguage(owner, langId, languagePreference);
		} else {// Logged in, change it through the activity
			RootPreferencesActivity activity = (RootPreferencesActivity) owner.getActivity();
			// When q() gives null, no request is sent and the choice is dropped.
			if (activity != null) {
				RootPreferencesActivity.changeStoriesLanguageOnServer(activity, langId, new StoriesLanguageUpdateCallback(this));
			}
		}
		// Returning false keeps the framework from storing newValue; the language is only changed
		// through the two paths above.
		return false;
	}
}
