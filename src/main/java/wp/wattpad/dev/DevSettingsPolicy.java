package wp.wattpad.dev;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Developer settings may be unlocked only in debuggable or beta builds of the app.
 */
public class DevSettingsPolicy {
    private final Context context;

    public DevSettingsPolicy(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                || context.getPackageName().endsWith("beta");
    }
}
