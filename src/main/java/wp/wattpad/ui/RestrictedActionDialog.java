/*
 * Shows an OK-only alert under the restricted-action title, its message taken from the Action
 * saved in the arguments by newInstance. Keeping the Action in the bundle, and not in a field,
 * lets the system recreate the dialog with the same message.
 */
package wp.wattpad.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import wp.wpbeta.R;

/**
 * Tells the user that the server refused an action that the account may not take.
 */
public class RestrictedActionDialog extends DialogFragment {
    private static final String ARG_ACTION = "arg_action";

    /** The refused action; it picks the message. */
    public enum Action {
        ACTION_UPLOAD(R.string.restricted_action_upload_message);

        final int message;

        Action(int message) {
            this.message = message;
        }
    }

    public static RestrictedActionDialog newInstance(Action action) {
        RestrictedActionDialog dialog = new RestrictedActionDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTION, action);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Overloads DialogFragment.show with a fixed tag: the class's simple name.
     */
    public void show(FragmentManager manager) {
        show(manager, RestrictedActionDialog.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fails with IllegalStateException if the fragment has no arguments, as when it was built
        // without newInstance.
        Action action = (Action) requireArguments().getSerializable(ARG_ACTION);
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.restricted_action_title)
                .setMessage(action.message).setPositiveButton(android.R.string.ok, null).create();
    }
}
