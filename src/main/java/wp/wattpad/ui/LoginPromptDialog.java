package wp.wattpad.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import wp.wattpad.authenticate.enums.AuthenticationType;
import wp.wattpad.authenticate.ui.activities.AuthenticationActivity;
import wp.wpbeta.R;

/**
 * Asks a signed-out user to log in before an action that needs an account, and opens the log-in
 * screen when they agree.
 */
public class LoginPromptDialog extends DialogFragment {

    /** The action that needs the account; it picks the message. */
    public enum Action {
        ACTION_VOTE(R.string.login_prompt_vote),
        ACTION_COMMENT(R.string.login_prompt_comment),
        ACTION_VIEW_LIBRARY(R.string.force_login_view_library),
        ACTION_CREATE_STORY(R.string.force_login_create_story),
        ACTION_VIEW_UPDATES(R.string.force_login_view_updates),
        ACTION_VIEW_PROFILE(R.string.force_login_view_profile);

        final int message;

        Action(int message) {
            this.message = message;
        }
    }

    private static final String ARG_ACTION = "login_prompt_action";

    public static LoginPromptDialog newInstance(Action action) {
        LoginPromptDialog dialog = new LoginPromptDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_ACTION, action.ordinal());
        dialog.setArguments(args);
        return dialog;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, LoginPromptDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Action action = Action.values()[requireArguments().getInt(ARG_ACTION)];
        return new AlertDialog.Builder(requireContext())
                .setMessage(action.message)
                .setPositiveButton(R.string.log_in, (dialog, which) -> startActivity(
                        AuthenticationActivity.newIntent(requireContext(), AuthenticationType.LOG_IN, false)))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
