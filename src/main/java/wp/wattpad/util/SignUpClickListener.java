/*
 * Opens the sign-up authentication screen for a result when the dialog button is clicked, then
 * tells the optional callback that the action was "signup".
 */
package wp.wattpad.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;

/**
 * Dialog click listener that opens the sign up screen.
 */
final class SignUpClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final boolean fromTrigger;
    final int requestCode;
    final EventTracker.DialogActionListener callback;
    SignUpClickListener(Activity activity, boolean fromTrigger, int requestCode, EventTracker.DialogActionListener callback) {
        this.activity = activity;
        this.fromTrigger = fromTrigger;
        this.requestCode = requestCode;
        this.callback = callback;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and the button index are ignored, so any button wired to this listener does
        // the same thing; the result reaches the activity under requestCode.
        Intent loginActivity = AuthenticationActivity.newIntent(activity, AuthenticationType.SIGN_UP, fromTrigger);
        activity.startActivityForResult(loginActivity, requestCode);

        if (callback != null) {
            callback.onAction("signup");
        }
    }
}
