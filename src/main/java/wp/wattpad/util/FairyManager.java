package wp.wattpad.util;

import android.content.Context;

/**
 * Made by the app module from the app's context. No code calls a member of it yet.
 */
public class FairyManager {
    private final Context context;

    public FairyManager(Context context) {
        this.context = context;
    }
}
