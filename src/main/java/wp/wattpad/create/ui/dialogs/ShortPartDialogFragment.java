/*
 * Keeps the part's key and the word count in its arguments, and reloads the part from the part
 * service whenever the dialog is built. The word count selects the plural form of the message and
 * also fills its number. Publishing goes through the ListenerDialogFragment lookup, so the part
 * reaches the target fragment or host activity that implements Listener. With neither present, the
 * tap only closes the dialog.
 */
package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wpbeta.R;

/**
 * Asks whether a part with few words should be published all the same.
 */
public class ShortPartDialogFragment extends ListenerDialogFragment<ShortPartDialogFragment.Listener> {
    private static final String ARG_PART_KEY = "arg_part_key";
    private static final String ARG_WORDS = "arg_words";

    /** Told when the writer publishes the short part anyway. */
    public interface Listener {
        void publishPart(MyPart part);
    }

    public static ShortPartDialogFragment newInstance(MyPart part, int words, boolean cancelable) {
        ShortPartDialogFragment fragment = new ShortPartDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_PART_KEY, part.getKey());
        args.putInt(ARG_WORDS, words);
        fragment.setArguments(args);
        // Set on the fragment so that DialogFragment applies it. When false, back presses and
        // outside taps don't close the dialog, and only the two buttons remain.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MyPart part = AppState.getAppComponent().myPartService().getPartByKey(requireArguments().getLong(ARG_PART_KEY));
        int words = requireArguments().getInt(ARG_WORDS);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.create_short_part_title)
                .setMessage(getResources().getQuantityString(R.plurals.create_short_part_message, words, words))
                .setPositiveButton(R.string.create_part_publish, (dialog, which) -> {
                    // The listener is looked up again at tap time, not held, so a host recreated
                    // in the meantime is still found.
                    if (getListener() != null) {
                        getListener().publishPart(part);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
