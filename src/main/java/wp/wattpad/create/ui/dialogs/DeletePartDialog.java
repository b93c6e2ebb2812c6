/*
 * Only the part's key passes through the fragment arguments, and the part is read back from the
 * part service each time the dialog is built, so a recreated dialog still finds it. The confirm
 * button casts the host activity to Listener. The dialog must therefore be shown from an activity
 * that implements it, or the tap throws a ClassCastException. Cancel only closes the dialog.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wpbeta.R;

/**
 * Asks the writer to confirm that the part is to be deleted; the hosting activity, a Listener,
 * does it.
 */
public class DeletePartDialog extends DialogFragment {
    private static final String ARG_PART = "arg_part";

    public interface Listener {
        void onDeletePart(MyPart part);
    }

    public static DialogFragment newInstance(MyPart part) {
        DialogFragment dialog = new DeletePartDialog();
        Bundle args = new Bundle();
        // The part itself is not stored; onCreateDialog looks it up again by this key.
        args.putLong(ARG_PART, part.getKey());
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The lookup runs on every build, including after recreation, so the listener gets the
        // part as the service holds it at that moment.
        MyPart part = AppState.getAppComponent().myPartService().getPartByKey(requireArguments().getLong(ARG_PART));
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.create_delete_part_confirm)
                .setPositiveButton(R.string.create_delete_part, (dialog, which) -> ((Listener) requireActivity()).onDeletePart(part))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
