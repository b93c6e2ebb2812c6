/*
 * Builds and shows a Material dialog with an email input. When the user confirms, an empty entry
 * only shows a snackbar. Otherwise the trimmed address goes to the account manager's password
 * reset request, and its callback reports success or failure as a snackbar on the same activity.
 */
package wp.wattpad.authenticate.ui;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.AppState;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

/**
 * Asks for the account's email and requests a password reset email for it.
 */
public final class ForgotPasswordDialog {

    private ForgotPasswordDialog() {
    }

    public static void show(Activity activity) {
        // A null activity shows nothing, since the builder, the snackbars and the success text all
        // need it.
        if (activity == null) {
            return;
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.forgot_password)
                .content(R.string.forgot_password_message)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                .input(R.string.email_hint, 0, (dialog, input) -> {
                    // TextUtils.isEmpty covers both null and zero-length input, and the request is
                    // not sent in either case.
                    if (TextUtils.isEmpty(input)) {
                        SnackbarUtils.showSnackbar(activity, R.string.email_field_empty);
                        return;
                    }
                    // Trimming drops spaces typed around the address before it is sent.
                    AppState.getAppComponent().accountManager().requestPasswordReset(input.toString().trim(),
                            new AccountManager.AccountCallback() {
                                @Override
                                public void onEmailChanged(String email) {
                                    // The address reported back is placed into the confirmation
                                    // text.
                                    SnackbarUtils.showSnackbar(activity, activity.getString(R.string.password_reset_email_sent, email));
                                }

                                @Override
                                public void onError(String message) {
                                    // The account manager's error message is shown as given.
                                    SnackbarUtils.showSnackbar(activity, message);
                                }
                            });
                })
                .positiveText(R.string.forgot_password_send)
                .negativeText(android.R.string.cancel)
                .show();
    }
}
