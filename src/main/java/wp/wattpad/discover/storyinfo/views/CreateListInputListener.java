package wp.wattpad.discover.storyinfo.views;

import wp.wattpad.util.dialogs.TextInputDialogBuilder;

/**
 * Hands the name typed in the create-list dialog to the add-story sheet.
 */
class CreateListInputListener implements TextInputDialogBuilder.Listener {
    final AddStoryDialogFragment.AddStoryDialog.AddStoryAdapter adapter;

    CreateListInputListener(AddStoryDialogFragment.AddStoryDialog.AddStoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTextEntered(String text) {
        adapter.listener.onCreateReadingList(text);
    }
}
