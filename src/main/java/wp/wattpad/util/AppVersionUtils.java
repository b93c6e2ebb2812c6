package wp.wattpad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;

/**
 * The app's version and the versions installed before it. Each version the app runs as is
 * added once to a stored history, oldest first.
 */
public final class AppVersionUtils {
    private static final String HISTORY_KEY = "app_version_history";
    private static boolean recorded;

    private AppVersionUtils() {
    }

    private static PackageInfo getPackageInfo() {
        Context context = AppState.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionName : null;
    }

    /** The versions this installation has run as, oldest first, ending with the current one. */
    public static synchronized List<String> getVersionHistory() {
        PreferenceStore preferences = AppState.getAppComponent().preferenceStore();
        String stored = preferences.getString(PreferenceStore.Scope.LIFETIME, HISTORY_KEY, "");
        List<String> history = new ArrayList<>(stored.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(stored.split(",")));
        String current = getVersionName();
        if (!recorded && current != null) {
            recorded = true;
            if (history.isEmpty() || !current.equals(history.get(history.size() - 1))) {
                history.add(current);
                preferences.putString(PreferenceStore.Scope.LIFETIME, HISTORY_KEY, TextUtils.join(",", history));
            }
        }
        return history;
    }

    /** The same history as one comma-separated string. */
    public static String getUpgradeHistory() {
        return TextUtils.join(",", getVersionHistory());
    }

    /** The version run before the current one, or null when there was none. */
    public static String getPreviousAppVersion() {
        List<String> history = getVersionHistory();
        return history.size() >= 2 ? history.get(history.size() - 2) : null;
    }

    /** When the app was last installed or updated, or -1 when unknown. */
    public static long getLastUpdateTime() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.lastUpdateTime : -1;
    }

    /** True when the app has not been updated since it was installed. */
    public static boolean isNewInstall() {
        PackageInfo info = getPackageInfo();
        return info != null && info.firstInstallTime == info.lastUpdateTime;
    }
}
