package wp.wattpad.app;

import android.content.Context;

/**
 * The app's own package, as the app module hands it to the logging details. No code reads a member
 * of it yet.
 */
public class AppInfo {
    private final Context context;

    public AppInfo(Context context) {
        this.context = context;
    }
}
