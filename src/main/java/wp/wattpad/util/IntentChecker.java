package wp.wattpad.util;

import android.content.Context;
import android.content.Intent;

/**
 * Tells whether some activity on the device would take an intent.
 */
public class IntentChecker {

    private final Context context;

    public IntentChecker(Context context) {
        this.context = context;
    }

    public boolean canHandle(Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
