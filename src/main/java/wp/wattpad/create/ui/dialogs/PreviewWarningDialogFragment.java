/*
 * The publishing flag is kept in the arguments, so a dialog rebuilt after recreation shows the
 * same message. The flag only chooses between the publish warning and the preview warning. The OK
 * button has no listener and only closes the dialog.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import wp.wpbeta.R;

/**
 * Tells the writer why the part can't be previewed (or published) as it is.
 */
public class PreviewWarningDialogFragment extends DialogFragment {
    private static final String ARG_PUBLISHING = "arg_publishing";

    public static PreviewWarningDialogFragment newInstance(boolean publishing) {
        PreviewWarningDialogFragment dialog = new PreviewWarningDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PUBLISHING, publishing);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An absent flag reads as false and selects the preview message.
        boolean publishing = requireArguments().getBoolean(ARG_PUBLISHING);
        return new AlertDialog.Builder(requireContext())
                .setMessage(publishing ? R.string.create_publish_empty_warning : R.string.create_preview_empty_warning)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
