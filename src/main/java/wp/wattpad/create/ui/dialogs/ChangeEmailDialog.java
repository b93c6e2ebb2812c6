/*
 * Builds the dialog where a user types a new email address and, when asked, confirms it with their
 * password. newInstance stores the current email in the fragment arguments, and onCreateDialog
 * reads it back. onCreateDialog gives ChangeEmailClickListener, on the positive button, the input
 * views, the current email and whether a password field is shown. The password input, its prompt
 * and the forgot-password link appear only when the account has a password or a feature flag is
 * off.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.models.Fonts;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.account.AccountManager;
import wp.wpbeta.R;

public class ChangeEmailDialog extends ListenerDialogFragment<ChangeEmailDialog.Listener> {
    public static final String TAG = "drama";

    private static final String ARG_USER_EMAIL = "arg_user_email";

    public static DialogFragment newInstance(String userEmail) {
        ChangeEmailDialog dialog = new ChangeEmailDialog();

        Bundle args = new Bundle();
        args.putString(ARG_USER_EMAIL, userEmail);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean showPasswordField = true;

        // The password field is hidden only when both hold: the account has no password and
        // HIDE_PASSWORD_FIELD_SSO is enabled. With the flag off, an account without a password
        // still sees the field.
        if (!AccountManager.hasPassword() && AppState.getAppComponent().getFeaturesManager().isEnabled(WpFeaturesManager.Feature.HIDE_PASSWORD_FIELD_SSO)) {
            showPasswordField = false;
        }

        // hasPassword is only a final copy of showPasswordField, so it means "password field
        // shown", not whether the account has a password.
        final boolean hasPassword = showPasswordField;
        // getArguments() must be non-null here, so the dialog has to be created through
        // newInstance.
        final String currentEmail = getArguments().getString(ARG_USER_EMAIL);

        View dialogLayout = requireActivity().getLayoutInflater().inflate(R.layout.change_email_dialog, null);
        final EditText newEmailField = (EditText) dialogLayout.findViewById(R.id.new_email);
        final EditText confirmPasswordField = (EditText) dialogLayout.findViewById(R.id.confirm_password);

        TextView newEmailReverifyMessage = (TextView) dialogLayout.findViewById(R.id.new_email_reverify_message);
        newEmailReverifyMessage.setTypeface(Fonts.PRIMARY);

        // Right-aligned input for right-to-left layouts
        if (AppState.getAppComponent().getLocaleManager().isRtlLayout()) {
            newEmailField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            confirmPasswordField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.change_email_dialog_title)
                .customView(dialogLayout, true)
                .positiveText(R.string.change)
                .negativeText(R.string.cancel)
                .build();

        // The listener receives the EditText views rather than their text, so it reads whatever is
        // typed at click time.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new ChangeEmailClickListener(this, newEmailField, confirmPasswordField, showPasswordField, currentEmail));

        TextView forgotPasswordField = (TextView) dialogLayout.findViewById(R.id.forgot_password);
        forgotPasswordField.setTextColor(ContextCompat.getColor(requireContext(), AppState.getAppComponent().getThemePreferences().getAccentColor()));

        // When the password field is hidden, the link, the password input and its prompt are all
        // set to GONE, so they take no space in the layout.
        if (hasPassword) {
            forgotPasswordField.setTypeface(Fonts.PRIMARY);
            forgotPasswordField.setPaintFlags(forgotPasswordField.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgotPasswordField.setOnClickListener(new ChangeEmailForgotPasswordListener(this));
        } else {
            forgotPasswordField.setVisibility(View.GONE);
            confirmPasswordField.setVisibility(View.GONE);
            dialogLayout.findViewById(R.id.password_prompt).setVisibility(View.GONE);
        }

        return dialog;
    }

    public interface Listener {
        void onEmailChangeRequested(String newEmail, String password);
    }
}
