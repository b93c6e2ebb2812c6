package wp.wattpad.util.social.twitter;

import wp.wattpad.AppState;
import wp.wattpad.util.PreferenceStore;

/**
 * The Twitter account connected to the app: its username, kept in the session preferences.
 */
public final class TwitterManager {

    private TwitterManager() {
    }

    public static String getUsername() {
        return AppState.getAppComponent().preferenceStore().getString(PreferenceStore.Type.SESSION, "twitter_username", null);
    }
}
