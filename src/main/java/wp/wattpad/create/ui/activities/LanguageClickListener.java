package wp.wattpad.create.ui.activities;

import android.preference.Preference;

/**
 * Opens the language picker; the picked language comes back to the fragment under request code 5.
 */
class LanguageClickListener implements Preference.OnPreferenceClickListener {
    final LanguagesFetchedListener owner;

    LanguageClickListener(LanguagesFetchedListener owner) {
        this.owner = owner;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        CreateStorySettingsMoreActivity.MoreSettingsFragment settingsHost = owner.settingsHost;
        settingsHost.startActivityForResult(CreateStoryLanguageListActivity.newIntent(settingsHost.getContext(), owner.story,
                settingsHost.languageNames, settingsHost.languageIds), 5);
        return false;
    }
}
