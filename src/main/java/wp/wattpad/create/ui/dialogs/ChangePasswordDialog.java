/*
 * Builds the dialog for changing a password or, for an account without one, setting a first
 * password. newInstance stores whether the user has a password in the arguments. onCreateDialog
 * reads that flag back and uses it to choose the title, the positive button label, and whether the
 * old-password row and forgot-password link show. The three input views and the flag go to
 * ChangePasswordClickListener on the positive button.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import wp.wattpad.AppState;
import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.models.Fonts;
import wp.wpbeta.R;

public class ChangePasswordDialog extends ListenerDialogFragment<ChangePasswordDialog.Listener> {
    public static final String TAG = "novel";

    private static final String ARG_USER_HAS_PASSWORD = "arg_user_has_password";

    public static DialogFragment newInstance(boolean hasPassword) {
        ChangePasswordDialog dialog = new ChangePasswordDialog();

        Bundle args = new Bundle();
        args.putBoolean(ARG_USER_HAS_PASSWORD, hasPassword);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getBoolean returns false when the key is absent, so a dialog built without newInstance's
        // argument behaves as the set-password variant. With no arguments at all, this call
        // throws.
        final boolean hasPassword = getArguments().getBoolean(ARG_USER_HAS_PASSWORD);

        final View dialogLayout = requireActivity().getLayoutInflater().inflate(R.layout.change_password_dialog, null);
        TextView oldPasswordPrompt = (TextView) dialogLayout.findViewById(R.id.old_password_title);
        final EditText oldPasswordField = (EditText) dialogLayout.findViewById(R.id.old_password);
        final EditText newPasswordField = (EditText) dialogLayout.findViewById(R.id.new_password);
        final EditText newPasswordConfirmField = (EditText) dialogLayout.findViewById(R.id.new_password_confirm);

        // Right-aligned input for right-to-left layouts
        if (AppState.getAppComponent().getLocaleManager().isRtlLayout()) {
            oldPasswordField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            newPasswordField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            newPasswordConfirmField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        // Without an existing password there is nothing old to type, so only the old-password
        // prompt and field are hidden; both new-password fields stay.
        if (!hasPassword) {
            oldPasswordPrompt.setVisibility(View.GONE);
            oldPasswordField.setVisibility(View.GONE);
        }

        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .title(hasPassword ? R.string.change_password_dialog_title : R.string.set_password_dialog_title)
                .customView(dialogLayout, true)
                .positiveText(hasPassword ? R.string.change : R.string.button_set_field)
                .negativeText(R.string.cancel)
                .build();

        // SOFT_INPUT_ADJUST_RESIZE shrinks the dialog window when the keyboard opens, which keeps
        // the lower fields and the buttons reachable.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View dialogPositiveButton = dialog.getActionButton(DialogAction.POSITIVE);
        // The listener is attached only if the builder produced a positive button view.
        if (dialogPositiveButton != null) {
            dialogPositiveButton.setOnClickListener(new ChangePasswordClickListener(this, oldPasswordField, newPasswordField, newPasswordConfirmField, hasPassword));
        }

        TextView forgotPasswordField = (TextView) dialogLayout.findViewById(R.id.forgot_password);
        forgotPasswordField.setTextColor(ContextCompat.getColor(requireContext(), AppState.getAppComponent().getThemePreferences().getAccentColor()));

        // The forgot-password link is shown, underlined and made clickable only for accounts that
        // already have a password; otherwise it is removed from the layout.
        if (hasPassword) {
            forgotPasswordField.setTypeface(Fonts.PRIMARY);
            forgotPasswordField.setPaintFlags(forgotPasswordField.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgotPasswordField.setOnClickListener(new ChangePasswordForgotPasswordListener(this));
        } else {
            forgotPasswordField.setVisibility(View.GONE);
        }

        return dialog;
    }

    public interface Listener {
        void onPasswordChanged(String oldPassword, String newPassword, String newConfirmationPassword);
    }
}
