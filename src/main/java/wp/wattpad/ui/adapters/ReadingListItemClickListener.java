package wp.wattpad.ui.adapters;

import android.view.View;

import wp.wattpad.readinglist.ReadingList;

/**
 * Reports a tap on a reading list row to the adapter's listener.
 */
class ReadingListItemClickListener implements View.OnClickListener {
    final ReadingListManagementAdapter adapter;
    final ReadingList readingList;

    ReadingListItemClickListener(ReadingListManagementAdapter adapter, ReadingList readingList) {
        this.adapter = adapter;
        this.readingList = readingList;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onItemClick(readingList);
    }
}
