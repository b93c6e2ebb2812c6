package wp.wattpad.util;

import android.app.Activity;
import android.view.WindowInsets;

/**
 * Measures of an activity's window.
 */
public class WindowUtils {

    /** The height the system's bars take at the top of the window, or 0 while it is not attached. */
    public static int getTopInset(Activity activity) {
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null ? insets.getSystemWindowInsetTop() : 0;
    }
}
