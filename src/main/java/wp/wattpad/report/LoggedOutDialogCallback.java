package wp.wattpad.report;

import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import wp.wpbeta.R;

/**
 * Send hands the name and email to the listener once both are given (the email well formed);
 * otherwise the field in want shows an error and the dialog stays.
 */
class LoggedOutDialogCallback extends MaterialDialog.ButtonCallback {
    final LoggedOutReportDialogFragment fragment;
    final EditText userName;
    final EditText userEmail;

    LoggedOutDialogCallback(LoggedOutReportDialogFragment fragment, EditText userName, EditText userEmail) {
        this.fragment = fragment;
        this.userName = userName;
        this.userEmail = userEmail;
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        String name = userName.getText().toString().trim();
        String email = userEmail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            userName.setError(fragment.getString(R.string.report_logged_out_dialog_missing_name));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            userEmail.setError(fragment.getString(R.string.report_logged_out_dialog_invalid_email));
        } else {
            if (fragment.getListener() != null) {
                fragment.getListener().onSubmit(name, email);
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }
}
