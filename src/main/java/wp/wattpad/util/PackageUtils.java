/*
 * Asks the package manager for a package's info and takes NameNotFoundException to mean the
 * package is not installed.
 */
package wp.wattpad.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether other apps are installed on the device.
 */
public class PackageUtils {

    private final Context context;

    public PackageUtils(Context context) {
        this.context = context;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            // Flags 0 ask for no extra details, since only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
