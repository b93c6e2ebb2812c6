package wp.wattpad.ui.activities.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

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
