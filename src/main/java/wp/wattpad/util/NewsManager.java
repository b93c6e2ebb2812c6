package wp.wattpad.util;

import android.content.Context;

/**
 * Made by the app module from the app's context. No code calls a member of it yet.
 */
public class NewsManager {
    private final Context context;

    public NewsManager(Context context) {
        this.context = context;
    }
}
