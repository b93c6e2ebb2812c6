/*
 * Handles the outcome of creating a reading list from the add-story dialog. It either shows the
 * new list as an entry in the dialog's list or shows the failure text. Both paths clear the
 * dialog's loading state.
 */
package wp.wattpad.discover.storyinfo.views;

import java.util.Collections;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.ReadingListManager;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class ReadingListCallback implements ReadingListManager.CreateListListener {
    final AddStoryDialogFragment.AddStoryDialog section;

    ReadingListCallback(AddStoryDialogFragment.AddStoryDialog section) {
        this.section = section;
    }

    @Override
    public void onListCreated(ReadingList readingList) {
        AddStoryDialogFragment.ListItem item = new AddStoryDialogFragment.ListItem(R.drawable.ic_reading_list, readingList.getName(), readingList.getId(), false);
        // The item is built with false and toggled once before it is shown.
        item.toggle();
        this.section.adapter.hideLoading();
        this.section.adapter.setItems(Collections.singletonList(item));
        // getItemCount() - 1 is the last row, so with a one-item adapter this scrolls to position
        // 0.
        this.section.recyclerView.scrollToPosition(this.section.adapter.getItemCount() - 1);
    }

    @Override
    public void onListCreateFailed(String str) {
        // The manager's failure text is shown unchanged in a toast.
        ToastUtils.showToast(str);
        this.section.adapter.hideLoading();
    }
}
