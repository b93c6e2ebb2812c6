/*
 * Shows a story row's overflow menu. Any popup still held in the adapter's single popupMenu field
 * is dismissed first, so only one is open at a time; a new one is then anchored to this row's
 * overflow button, filled from the adapter's menu resource, and shown.
 */
package wp.wattpad.ui.adapters;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

class OverflowClickListener implements View.OnClickListener {
    final ReadingListStoryAdapter adapter; final ReadingListStoryAdapter.StoryViewHolder holder; final StoryListModel.StoryItem readingList;

    OverflowClickListener(ReadingListStoryAdapter adapter, ReadingListStoryAdapter.StoryViewHolder viewHolder, StoryListModel.StoryItem readingList) {
        this.adapter = adapter;
        this.holder = viewHolder;
        this.readingList = readingList;
    }

    @Override
    public void onClick(View view) {
        if (adapter.popupMenu != null) {
            adapter.popupMenu.dismiss();
        }
        adapter.popupMenu = new PopupMenu(adapter.context, holder.overflowButton);
        adapter.popupMenu.getMenuInflater().inflate(adapter.menuResId, adapter.popupMenu.getMenu());
        // The menu listener is given this object, so it can reach the adapter, holder and story
        // item stored here.
        adapter.popupMenu.setOnMenuItemClickListener(new StoryOverflowMenuListener(this));
        adapter.popupMenu.show();
    }
}
