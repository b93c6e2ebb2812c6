/*
 * Builds the dialog from a custom layout that has a text field, a character counter and its own
 * save button instead of dialog buttons. The length watcher gets the dialog, the counter and the
 * save button, and it is attached before the starting text is set. Because of that order, it also
 * reacts to the initial description. Save passes the field's current text to the listener and then
 * dismisses.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wpbeta.R;

/**
 * Edits a description of at most 2000 characters; saving hands the text to the listener.
 */
public class EditDescriptionDialog extends ListenerDialogFragment<EditDescriptionDialog.Listener> {
    private static final String ARG_DESCRIPTION = "arg_description";

    /** Told the saved description. */
    public interface Listener {
        void onDescriptionEdited(String description);
    }

    public static EditDescriptionDialog newInstance(String description) {
        EditDescriptionDialog dialog = new EditDescriptionDialog();
        Bundle args = new Bundle();
        args.putString(ARG_DESCRIPTION, description);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View content = requireActivity().getLayoutInflater().inflate(R.layout.edit_description_dialog, null);
        EditText text = content.findViewById(R.id.edit_description_text);
        TextView counter = content.findViewById(R.id.edit_description_counter);
        View save = content.findViewById(R.id.edit_description_save);
        // Must stay before setText below, so that the watcher also sees the text the dialog opens
        // with.
        text.addTextChangedListener(new DescriptionLengthWatcher(this, counter, save));
        // A null description leaves the field empty, because TextView treats null text as empty.
        text.setText(requireArguments().getString(ARG_DESCRIPTION));
        save.setOnClickListener(v -> {
            if (getListener() != null) {
                // The text is passed as typed, without trimming.
                getListener().onDescriptionEdited(text.getText().toString());
            }
            dismiss();
        });
        return new AlertDialog.Builder(requireActivity()).setView(content).create();
    }
}
