package wp.wattpad.discover.storyinfo.views;

import java.util.Collections;

import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.readinglist.listener.ReadingListListener;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class ReadingListCallback implements ReadingListListener {
    final ReadingListPicker.ListSection section;

    ReadingListCallback(ReadingListPicker.ListSection section) {
        this.section = section;
    }

    @Override
    public void onReadingListAdded(ReadingList readingList) {
        // The new list is created already selected, so it arrives ticked in the picker.
        ReadingListPicker.ListItem item = new ReadingListPicker.ListItem(R.drawable.ic_reading_list, readingList.getId(), readingList.getName(), false);
        item.select();
        // The pending row is removed before the new item is added, so both never show at once.
        this.section.listAdapter.removePendingItem();
        this.section.listAdapter.addItems(Collections.singletonList(item));
        this.section.recyclerView.scrollToPosition(this.section.listAdapter.getItemCount() - 1);
    }

    @Override
    public void onReadingListFailed(int i, String str) {
        ToastUtils.showToast(str);
        // Failure also removes the pending row, so no placeholder is left behind.
        this.section.listAdapter.removePendingItem();
    }
}
