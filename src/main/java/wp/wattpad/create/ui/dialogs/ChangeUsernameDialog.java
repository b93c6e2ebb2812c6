/*
 * Builds the dialog for choosing a new username, with a password confirmation when one is
 * required. newInstance stores the current name in the arguments, and onCreateDialog uses it to
 * pre-fill the input. The input views, the current name and whether the password field shows all
 * go to ChangeUsernameClickListener on the positive button. The password visibility rule and the
 * forgot-password handling match the email dialog: the field is hidden only for a passwordless
 * account with the HIDE_PASSWORD_FIELD_SSO feature on.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ChangeUsernameDialog extends ListenerDialogFragment<ChangeUsernameDialog.Listener> {
    public static final String TAG = "tale";

    private static final String ARG_USER_NAME = "arg_user_name";

    public static DialogFragment newInstance(String userName) {
        ChangeUsernameDialog dialog = new ChangeUsernameDialog();

        Bundle args = new Bundle();
        args.putString(ARG_USER_NAME, userName);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean showPasswordField = true;

        // Both conditions must hold to hide the password: no password on the account and the
        // feature enabled.
        if (!AccountManager.hasPassword() && AppState.getAppComponent().getFeaturesManager().isEnabled(WpFeaturesManager.Feature.HIDE_PASSWORD_FIELD_SSO)) {
            showPasswordField = false;
        }

        // hasPassword records whether the password field is shown, not whether the account has a
        // password.
        final boolean hasPassword = showPasswordField;
        final String currentUserName = getArguments().getString(ARG_USER_NAME);

        View dialogLayout = requireActivity().getLayoutInflater().inflate(R.layout.change_username_dialog, null);
        EditText newUsernameField = (EditText) dialogLayout.findViewById(R.id.new_username);
        EditText confirmPasswordField = (EditText) dialogLayout.findViewById(R.id.confirm_password);

        // Right-aligned input for right-to-left layouts
        if (AppState.getAppComponent().getLocaleManager().isRtlLayout()) {
            newUsernameField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            confirmPasswordField.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }

        // Pre-fills the current name and puts the cursor at its end, so "reader42" gives selection
        // 8 and the user can edit it in place. A null or empty name leaves the field blank.
        if (!TextUtils.isEmpty(currentUserName)) {
            newUsernameField.setText(currentUserName);
            newUsernameField.setSelection(currentUserName.length());
        }

        MaterialDialog dialog = new MaterialDialog.Builder(requireActivity())
                .title(R.string.change_username_dialog_title)
                .customView(dialogLayout, true)
                .positiveText(R.string.change)
                .negativeText(R.string.cancel)
                .build();

        View dialogPositiveButton = dialog.getActionButton(DialogAction.POSITIVE);
        if (dialogPositiveButton != null) {
            // Besides the two input views, the listener gets the current name and the
            // password-shown flag.
            dialogPositiveButton.setOnClickListener(new ChangeUsernameClickListener(this, newUsernameField, confirmPasswordField, currentUserName, hasPassword));
        }

        TextView forgotPasswordField = (TextView) dialogLayout.findViewById(R.id.forgot_password);
        forgotPasswordField.setTextColor(ContextCompat.getColor(requireContext(), AppState.getAppComponent().getThemePreferences().getAccentColor()));

        // The link is styled and clickable only when the password field shows. Otherwise the
        // password input, the link and the prompt are set to GONE together.
        if (hasPassword) {
            forgotPasswordField.setTypeface(Fonts.PRIMARY);
            forgotPasswordField.setPaintFlags(forgotPasswordField.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            forgotPasswordField.setOnClickListener(new ChangeUsernameForgotPasswordListener(this));
        } else {
            confirmPasswordField.setVisibility(View.GONE);
            forgotPasswordField.setVisibility(View.GONE);
            dialogLayout.findViewById(R.id.password_prompt).setVisibility(View.GONE);
        }

        return dialog;
    }

    public interface Listener {
        void onUsernameChangeRequested(String newUserName, String password);
    }
}
