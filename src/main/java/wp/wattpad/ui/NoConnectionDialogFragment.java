/*
 * Shows an OK-only alert under the no-connection title, with a message picked by the Action given
 * at creation. newInstance puts the Action in the arguments bundle, and onCreateDialog reads it
 * back from there, so a dialog the system recreates still finds its message.
 */
package wp.wattpad.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import wp.wpbeta.R;

/**
 * Tells the user that an action could not reach the server because the device is offline.
 */
public class NoConnectionDialogFragment extends DialogFragment {
    private static final String ARG_ACTION = "arg_action";

    /** The action that needed the connection; it picks the message. */
    public enum Action {
        ACTION_UPLOAD(R.string.no_connection_upload_message);

        final int message;

        Action(int message) {
            this.message = message;
        }
    }

    public static NoConnectionDialogFragment newInstance(Action action) {
        NoConnectionDialogFragment dialog = new NoConnectionDialogFragment();
        Bundle args = new Bundle();
        // Enums are Serializable, so the Action can be stored in the bundle as it is.
        args.putSerializable(ARG_ACTION, action);
        dialog.setArguments(args);
        return dialog;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, NoConnectionDialogFragment.class.getSimpleName());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException for an instance not built by newInstance.
        Action action = (Action) requireArguments().getSerializable(ARG_ACTION);
        // The OK button has a null listener, so a tap only dismisses the dialog.
        return new AlertDialog.Builder(requireContext()).setTitle(R.string.no_connection_title)
                .setMessage(action.message).setPositiveButton(android.R.string.ok, null).create();
    }
}
