package wp.wattpad.ui.activities.dialogs;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.util.dialogs.TextInputDialogBuilder;

/**
 * Hands the new name typed in the rename dialog, with the list, to the dialog's listener.
 */
class RenameListInputListener implements TextInputDialogBuilder.Listener {
    private final RenameReadingListDialogFragment dialog;
    private final ReadingList list;

    RenameListInputListener(RenameReadingListDialogFragment dialog, ReadingList list) {
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onTextEntered(String text) {
        if (dialog.getListener() != null) {
            dialog.getListener().onRenameConfirmed(list, text);
        }
    }
}
