package wp.wattpad.util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialog helpers for screens.
 */
public class EventTracker {

    /**
     * Shows a dismissable alert with an OK button; nothing is shown without a live activity.
     */
    public static void showAlertDialog(String title, String message, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
