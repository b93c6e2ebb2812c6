package wp.wattpad.ui.activities.dialogs;

import wp.wattpad.util.dialogs.TextInputDialogBuilder;

/**
 * Hands the name typed in the create-list dialog to the dialog's listener.
 */
class CreateListInputListener implements TextInputDialogBuilder.Listener {
    private final CreateReadingListDialogFragment dialog;

    CreateListInputListener(CreateReadingListDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTextEntered(String text) {
        if (dialog.getListener() != null) {
            dialog.getListener().onNameEntered(text);
        }
    }
}
