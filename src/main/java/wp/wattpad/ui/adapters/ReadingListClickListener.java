/*
 * Handles a tap on a story row of a ReadingListStoryAdapter. Outside selection mode it reports the
 * story to the adapter's story click listener and opens story info over all the adapter's story
 * ids, starting at this story; in selection mode it toggles the row's selection instead.
 */
package wp.wattpad.ui.adapters;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;

class ReadingListClickListener implements View.OnClickListener {
    final ReadingListStoryAdapter adapter; final StoryListModel.StoryItem readingList; final RecyclerView.ViewHolder holder;
    ReadingListClickListener(ReadingListStoryAdapter adapter, StoryListModel.StoryItem readingList, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.readingList = readingList;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Call the on click listener if not in selection mode
        if (!adapter.selectionMode) {
            adapter.storyClickListener.onStoryClicked(readingList);
            Intent intent = StoryInfoIntentBuilder
                    .create(adapter.context, adapter.getStoryIds())
                    .setInitialStoryId(readingList.getId()).setSource(adapter.source).build();
            adapter.context.startActivity(intent);
        } else {
            // The new state is the inverse of whether the story is already in selectedStories, so
            // a second tap deselects it.
            adapter.setItemSelected(holder.getAdapterPosition(), !adapter.selectedStories.contains(readingList));
        }
    }
}
