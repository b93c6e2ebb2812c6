package wp.wattpad.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import wp.wattpad.util.EventTracker;
import wp.wpbeta.R;

/**
 * Asks a signed-out user to log in (or sign up) before an action that needs an account, and opens
 * the authentication screen in the mode they pick.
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
        return EventTracker.createDialog(requireActivity(), 0, action.message);
    }
}
