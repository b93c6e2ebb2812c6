/*
 * Opens the authentication screen when a dialog button is clicked, then optionally reports the
 * action to a listener.
 */
package wp.wattpad.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final boolean signUp;
    final int requestCode;
    final EventTracker.DialogActionListener listener;

    LoginDialogListener(Activity activity, boolean signUp, int requestCode, EventTracker.DialogActionListener listener) {
        this.activity = activity;
        this.signUp = signUp;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The type is always LOG_IN, whatever signUp is; signUp is passed to newIntent unchanged.
        Intent intent = AuthenticationActivity.newIntent(this.activity, AuthenticationType.LOG_IN, this.signUp);
        // The result returns to the activity under requestCode.
        this.activity.startActivityForResult(intent, this.requestCode);
        // The listener is optional. When present, it hears "login" only after the screen has been
        // launched.
        if (this.listener != null) {
            this.listener.onAction("login");
        }
    }
}
