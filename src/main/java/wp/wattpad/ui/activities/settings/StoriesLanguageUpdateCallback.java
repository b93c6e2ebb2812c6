package wp.wattpad.ui.activities.settings;

import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Told whether the server took the new stories language; only then is it kept on the device.
 */
class StoriesLanguageUpdateCallback {
    final StoriesLanguageChangeListener listener;

    StoriesLanguageUpdateCallback(StoriesLanguageChangeListener listener) {
        this.listener = listener;
    }

    void onLanguageUpdated(int langId) {
        RootPreferencesActivity.RootPreferencesFragment.changeStoriesLanguage(listener.owner, langId, listener.languagePreference);
    }

    void onUpdateFailed(Throwable error) {
        if (listener.owner.getView() != null) {
            SnackbarUtils.showSnackbar(listener.owner.getView(), R.string.settings_stories_language_failed);
        }
    }
}
