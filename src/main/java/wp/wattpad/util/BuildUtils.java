package wp.wattpad.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import wp.wattpad.AppState;

/**
 * What kind of build is running, read from the installed application.
 */
public class BuildUtils {
    protected BuildUtils() {
    }

    /** A build that can be debugged (a developer build). */
    public static boolean isDebugBuild() {
        Context context = AppState.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The beta app, whose package name ends in "beta". */
    public static boolean isBetaBuild() {
        Context context = AppState.getContext();
        return context != null && context.getPackageName().endsWith("beta");
    }

    /** A build run by an automated test harness. */
    public static boolean isTestBuild() {
        return ActivityManager.isRunningInTestHarness();
    }

    public static boolean isStagingOrReleaseBuild() {
        return !isDebugBuild() && !isTestBuild();
    }

    /** Deep-link attribution stays off in test builds. */
    public static boolean isBranchDisabled() {
        return isTestBuild();
    }
}
