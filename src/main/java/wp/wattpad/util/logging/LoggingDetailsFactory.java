package wp.wattpad.util.logging;

import android.content.Context;

import wp.wattpad.app.AppInfo;
import wp.wattpad.profile.UserManager;
import wp.wattpad.util.DeviceId;

/**
 * Holds what a log's details are made of: the app's context and package, the device id and the
 * user manager. No code calls a member of it yet.
 */
public class LoggingDetailsFactory {
    private final Context context;
    private final DeviceId deviceId;
    private final UserManager userManager;
    private final AppInfo appInfo;

    public LoggingDetailsFactory(Context context, DeviceId deviceId, UserManager userManager, AppInfo appInfo) {
        this.context = context;
        this.deviceId = deviceId;
        this.userManager = userManager;
        this.appInfo = appInfo;
    }
}
