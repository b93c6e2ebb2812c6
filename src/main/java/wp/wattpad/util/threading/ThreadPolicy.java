package wp.wattpad.util.threading;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import wp.wattpad.AppState;

/**
 * Tells whether the app may start optional background work.
 */
public final class ThreadPolicy {

    private ThreadPolicy() {
    }

    /**
     * @return true when the user has restricted the app's background work.
     */
    public static boolean isRestricted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        ActivityManager manager = (ActivityManager) AppState.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isBackgroundRestricted();
    }
}
