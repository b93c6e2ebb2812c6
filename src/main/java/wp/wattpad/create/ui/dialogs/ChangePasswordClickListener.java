package wp.wattpad.create.ui.dialogs;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import wp.wpbeta.R;

/**
 * Hands the old password (empty when the account has none), the new one and its confirmation to
 * the dialog's listener. An empty new password keeps the dialog open.
 */
class ChangePasswordClickListener implements View.OnClickListener {
    private final ChangePasswordDialog dialog;
    private final EditText oldPasswordField;
    private final EditText newPasswordField;
    private final EditText confirmField;
    private final boolean hasPassword;

    ChangePasswordClickListener(ChangePasswordDialog dialog, EditText oldPasswordField, EditText newPasswordField,
            EditText confirmField, boolean hasPassword) {
        this.dialog = dialog;
        this.oldPasswordField = oldPasswordField;
        this.newPasswordField = newPasswordField;
        this.confirmField = confirmField;
        this.hasPassword = hasPassword;
    }

    @Override
    public void onClick(View v) {
        String newPassword = newPasswordField.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            newPasswordField.setError(dialog.getString(R.string.password_field_empty));
            return;
        }
        if (dialog.getListener() != null) {
            dialog.getListener().onPasswordChanged(hasPassword ? oldPasswordField.getText().toString() : "",
                    newPassword, confirmField.getText().toString());
        }
        dialog.dismiss();
    }
}
