/*
 * Keeps the title, the message and the indeterminate flag in the fragment arguments, and reads
 * them back whenever it builds a platform ProgressDialog. Whether the user can cancel is set on
 * the fragment, not on the dialog, because DialogFragment applies its own cancelable setting to
 * each dialog it shows.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A progress dialog kept across configuration changes: a title, a message, and whether the user
 * may cancel it.
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_MESSAGE = "arg_message";
    private static final String ARG_INDETERMINATE = "arg_indeterminate";

    public static ProgressDialogFragment newInstance(String title, String message, boolean indeterminate, boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        args.putBoolean(ARG_INDETERMINATE, indeterminate);
        fragment.setArguments(args);
        // Saved with the fragment's state rather than in the arguments, and DialogFragment applies
        // it to every dialog it creates.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(requireArguments().getString(ARG_TITLE));
        dialog.setMessage(requireArguments().getString(ARG_MESSAGE));
        // The flag is read on each build, so a recreated dialog keeps the same style.
        dialog.setIndeterminate(requireArguments().getBoolean(ARG_INDETERMINATE));
        return dialog;
    }
}
