/*
 * Checks the change-username form when the button is tapped, in the same order as the email form:
 * the trimmed name first, then the password only while its field is shown. The dialog supplies the
 * error strings, the listener and the dismissal.
 */
package wp.wattpad.create.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import wp.wpbeta.R;

/**
 * Hands a new username, with the password when its field is shown, to the dialog's listener. An
 * unchanged name only closes the dialog; an empty field keeps it open.
 */
class ChangeUsernameClickListener implements View.OnClickListener {
    private final ChangeUsernameDialog dialog;
    private final EditText newUsernameField;
    private final EditText passwordField;
    private final String currentUserName;
    private final boolean passwordShown;

    /**
     * Unlike the change-email listener, the current name comes before the password flag here, so
     * callers must pass them in this order.
     */
    ChangeUsernameClickListener(ChangeUsernameDialog dialog, EditText newUsernameField, EditText passwordField,
            String currentUserName, boolean passwordShown) {
        this.dialog = dialog;
        this.newUsernameField = newUsernameField;
        this.passwordField = passwordField;
        this.currentUserName = currentUserName;
        this.passwordShown = passwordShown;
    }

    @Override
    public void onClick(View v) {
        String newUserName = newUsernameField.getText().toString().trim();
        // A hidden password field yields an empty string, never null.
        String password = passwordShown ? passwordField.getText().toString() : "";
        if (TextUtils.isEmpty(newUserName)) {
            newUsernameField.setError(dialog.getString(R.string.username_field_empty));
            return;
        }
        if (passwordShown && TextUtils.isEmpty(password)) {
            passwordField.setError(dialog.getString(R.string.password_field_empty));
            return;
        }
        // The name is trimmed before the comparison, so the current name with spaces added counts
        // as unchanged and only closes the dialog.
        if (!newUserName.equals(currentUserName) && dialog.getListener() != null) {
            dialog.getListener().onUsernameChangeRequested(newUserName, password);
        }
        dialog.dismiss();
    }
}
