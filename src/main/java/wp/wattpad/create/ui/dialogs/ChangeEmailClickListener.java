/*
 * Checks the change-email form when the button is tapped. The trimmed email is checked first and
 * the password second, and the password only while its field is shown, so at most one field gets
 * an error per tap. The fields, the password flag and the current email are captured when the
 * listener is built. The dialog supplies the error strings, the listener lookup and the dismissal.
 */
package wp.wattpad.create.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import wp.wpbeta.R;

/**
 * Hands a new email, with the password when its field is shown, to the dialog's listener. An
 * unchanged email only closes the dialog; an empty field keeps it open.
 */
class ChangeEmailClickListener implements View.OnClickListener {
    private final ChangeEmailDialog dialog;
    private final EditText newEmailField;
    private final EditText passwordField;
    private final boolean passwordShown;
    private final String currentEmail;

    ChangeEmailClickListener(ChangeEmailDialog dialog, EditText newEmailField, EditText passwordField,
            boolean passwordShown, String currentEmail) {
        this.dialog = dialog;
        this.newEmailField = newEmailField;
        this.passwordField = passwordField;
        this.passwordShown = passwordShown;
        this.currentEmail = currentEmail;
    }

    @Override
    public void onClick(View v) {
        String newEmail = newEmailField.getText().toString().trim();
        // With the password field hidden, the listener is passed an empty string, never null.
        String password = passwordShown ? passwordField.getText().toString() : "";
        if (TextUtils.isEmpty(newEmail)) {
            newEmailField.setError(dialog.getString(R.string.email_field_empty));
            return;
        }
        if (passwordShown && TextUtils.isEmpty(password)) {
            passwordField.setError(dialog.getString(R.string.password_field_empty));
            return;
        }
        // The comparison uses the trimmed text, so the current email with spaces added counts as
        // unchanged. The listener is then skipped, but the dialog still closes.
        if (!newEmail.equals(currentEmail) && dialog.getListener() != null) {
            dialog.getListener().onEmailChangeRequested(newEmail, password);
        }
        dialog.dismiss();
    }
}
