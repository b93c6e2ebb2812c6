package wp.wattpad.discover.search.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import wp.wpbeta.R;

/**
 * Asks for a tag of one's own to refine the story search with.
 */
public class AddTagDialogFragment extends DialogFragment {

    public static AddTagDialogFragment newInstance() {
        return new AddTagDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        EditText input = new EditText(getActivity());
        input.setSingleLine();
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.new_tag)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) ->
                        ((DiscoverSearchActivity) getActivity()).addTag(input.getText().toString()))
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
