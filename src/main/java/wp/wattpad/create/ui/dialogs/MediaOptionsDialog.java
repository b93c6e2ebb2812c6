package wp.wattpad.create.ui.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import wp.wattpad.create.ui.dialogs.ListenerDialogFragment;
import wp.wattpad.media.MediaItem;

/**
 * Offers two choices about media (for example a picture from the device or a video link); the
 * listener hears the choice, with its media item when one was given.
 */
public class MediaOptionsDialog extends ListenerDialogFragment<MediaOptionsDialog.Listener> {
    private static final String ARG_TITLE = "arg_title";
    private static final String ARG_OPTIONS = "arg_options";

    /** Told which option was chosen. */
    public interface Listener {
        void onPrimaryItemSelected(MediaItem item);

        void onPrimaryOptionSelected();

        void onSecondaryItemSelected(MediaItem item);

        void onSecondaryOptionSelected();
    }

    private MediaItem primaryItem;
    private MediaItem secondaryItem;

    public static MediaOptionsDialog newInstance(String title, String primaryOption, String secondaryOption,
                                                 MediaItem primaryItem, MediaItem secondaryItem) {
        MediaOptionsDialog dialog = new MediaOptionsDialog();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putStringArray(ARG_OPTIONS, new String[]{primaryOption, secondaryOption});
        dialog.setArguments(args);
        dialog.primaryItem = primaryItem;
        dialog.secondaryItem = secondaryItem;
        // The items are kept by the retained instance, as they cannot go in the arguments.
        dialog.setRetainInstance(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString(ARG_TITLE))
                .setItems(requireArguments().getStringArray(ARG_OPTIONS), new MediaOptionClickListener(this, primaryItem, secondaryItem))
                .create();
    }
}
