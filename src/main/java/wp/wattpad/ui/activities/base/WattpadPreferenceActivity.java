package wp.wattpad.ui.activities.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import wp.wattpad.AppState;
import wp.wattpad.util.UiHelper;

/**
 * Base of the settings screens: each hosts one preference fragment. The screens that are open are
 * told when a setting that others may show changes.
 */
public abstract class WattpadPreferenceActivity extends WattpadActivity {
    private static final Set<WattpadPreferenceActivity> openScreens = new CopyOnWriteArraySet<>();

    protected abstract WattpadPreferenceFragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, createFragment()).commitNow();
        }
        openScreens.add(this);
    }

    @Override
    protected void onDestroy() {
        openScreens.remove(this);
        super.onDestroy();
    }

    /**
     * Tells the fragments of the open settings screens of a changed setting.
     */
    public static void notifyPreferenceChanged(WattpadPreferenceFragment.PreferenceChange change) {
        for (WattpadPreferenceActivity screen : openScreens) {
            Fragment fragment = screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment instanceof WattpadPreferenceFragment) {
                ((WattpadPreferenceFragment) fragment).onPreferenceChanged(change);
            }
        }
    }

    /**
     * Applies the reading settings to an activity again, such as the chosen screen orientation.
     */
    public static void resetActivitySettings(Activity activity) {
        UiHelper.applyOrientation(activity, AppState.getAppComponent().readerPreferences().getScreenOrientation());
    }

    public abstract static class WattpadPreferenceFragment extends PreferenceFragmentCompat {
        public enum PreferenceChange {
            SCREEN_ORIENTATION,
            DEV_SETTINGS
        }

        /**
         * A setting shown elsewhere changed; screens that show it update themselves.
         */
        protected void onPreferenceChanged(PreferenceChange change) {
        }
    }
}
