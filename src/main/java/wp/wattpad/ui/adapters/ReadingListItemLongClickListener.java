package wp.wattpad.ui.adapters;

import android.view.View;

import wp.wattpad.readinglist.ReadingList;

/**
 * Reports a long press on a reading list row to the adapter's listener.
 */
class ReadingListItemLongClickListener implements View.OnLongClickListener {
    final ReadingListManagementAdapter adapter;
    final ReadingList readingList;

    ReadingListItemLongClickListener(ReadingListManagementAdapter adapter, ReadingList readingList) {
        this.adapter = adapter;
        this.readingList = readingList;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.listener.onItemLongClick(readingList);
        return true;
    }
}
