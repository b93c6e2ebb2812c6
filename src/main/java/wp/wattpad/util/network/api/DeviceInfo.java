package wp.wattpad.util.network.api;

import android.content.Context;

/**
 * The device that the web API client runs on, known by its application context.
 */
public class DeviceInfo {

    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
