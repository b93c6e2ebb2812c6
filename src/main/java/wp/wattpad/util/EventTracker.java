package wp.wattpad.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;

import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.Logger;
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

    /** What an e-mail to support is about. */
    enum EmailType {
        SETTINGS_REPORT_PROBLEM
    }

    /** Fills in an e-mail's subject and body, and its recipient and copy where given. */
    static void setUpEmailIntent(Intent intent, String subject, String body, String recipient, String copy, EmailType type) {
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (!TextUtils.isEmpty(recipient)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {recipient});
        }
        if (!TextUtils.isEmpty(copy)) {
            intent.putExtra(Intent.EXTRA_CC, new String[] {copy});
        }
    }

    /** Adds the app's log file, where there is one, to a report's attachments. */
    static void access$1700(Context context, ArrayList uris) {
        File log = Logger.getLogFile();
        if (log != null && log.exists()) {
            uris.add(FileUtils.getFileUri(context, log));
        }
    }

    /** Attaches the files to the e-mail. */
    static void access$1900(Intent intent, ArrayList uris) {
        if (!uris.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
    }

    /** Counts an ANR, with whether the app's own code and an outside library were on the stack. */
    static void access$1500(boolean notOurCode, boolean externalLibrary) {
        AnalyticsManager.getInstance().sendEvent("app", "anr", null, null,
                new KeyValuePair("not_us", String.valueOf(notOurCode)), new KeyValuePair("external_library", String.valueOf(externalLibrary)));
    }
}
