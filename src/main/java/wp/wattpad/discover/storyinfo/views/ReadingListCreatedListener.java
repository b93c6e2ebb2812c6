package wp.wattpad.discover.storyinfo.views;

import java.util.Collections;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

/**
 * Adds a newly created reading list to the add-story sheet, checked, so closing the sheet puts
 * the story in it; a failure is shown and the spinner row goes away.
 */
class ReadingListCreatedListener implements ReadingListManager.CreateListListener {
    final AddStoryDialogFragment.AddStoryDialog dialog;

    ReadingListCreatedListener(AddStoryDialogFragment.AddStoryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onListCreated(ReadingList list) {
        dialog.adapter.hideLoading();
        AddStoryDialogFragment.ListItem item = new AddStoryDialogFragment.ListItem(R.drawable.ic_reading_list, list.getName(), list.getId(), false);
        item.toggle();
        dialog.adapter.setItems(Collections.singletonList(item));
    }

    @Override
    public void onListCreateFailed(String message) {
        dialog.adapter.hideLoading();
        ToastUtils.showLongToast(message);
    }
}
