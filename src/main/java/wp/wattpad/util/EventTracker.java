package wp.wattpad.util;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import wp.wpbeta.R;

/**
 * Dialog helpers for screens.
 */
public class EventTracker {
    static final String TAG = "EventTracker";

    /** Hears which button of a log-in prompt was taken ("login" or "signup"). */
    public interface DialogActionListener {
        void onAction(String action);
    }

    /**
     * A prompt with the message to log in or sign up; the authentication screen it opens returns
     * its result to the activity under the request code.
     */
    public static Dialog createDialog(Activity activity, int requestCode, int messageRes) {
        return new AlertDialog.Builder(activity).setMessage(messageRes)
                .setPositiveButton(R.string.log_in, new LoginDialogListener(activity, true, requestCode, null))
                .setNeutralButton(R.string.sign_up, new SignUpClickListener(activity, true, requestCode, null))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /**
     * Shows a dismissable alert with an OK button; nothing is shown without a live activity.
     */
    public static void showAlertDialog(String title, String message, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new ErrorDialogRunnable(activity, title, message, null, 0));
    }
}
