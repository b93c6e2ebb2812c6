package wp.wattpad.util;

import wp.wattpad.AppState;

/**
 * The kind of device the app runs on.
 */
public class DeviceUtils {

    /**
     * A tablet is a device whose smallest screen side is at least 600dp.
     */
    public static boolean isTablet() {
        return AppState.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone() {
        return !isTablet();
    }
}
