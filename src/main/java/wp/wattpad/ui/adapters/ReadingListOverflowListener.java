/*
 * Forwards a tap on a row's overflow button to the adapter's listener, with the row's reading list
 * and the row's position.
 */
package wp.wattpad.ui.adapters;

import android.view.View;

import wp.wattpad.readinglist.ReadingList;

/**
 * Reports a tap on a row's overflow button, with the row's current position.
 */
class ReadingListOverflowListener implements View.OnClickListener {
    final ReadingListManagementAdapter adapter;
    final ReadingListManagementAdapter.ReadingListViewHolder holder;
    final ReadingList readingList;

    ReadingListOverflowListener(ReadingListManagementAdapter adapter, ReadingListManagementAdapter.ReadingListViewHolder holder, ReadingList readingList) {
        this.adapter = adapter;
        this.holder = holder;
        this.readingList = readingList;
    }

    @Override
    public void onClick(View view) {
        // The position is read from the holder at click time, so it follows moves since binding;
        // it is -1 (NO_POSITION) while an adapter update is pending.
        adapter.listener.onOverflowClick(readingList, holder.getAdapterPosition());
    }
}
