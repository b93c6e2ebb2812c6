/*
 * Refreshes the header of the reading list screen from freshly loaded list data. Only the first
 * list in the result is used: its cover URL, story count and name are copied into the activity's
 * own reading list. The title, the pluralised story count and the cover image are then redrawn
 * from it. Load failures are ignored.
 */
package wp.wattpad.ui.activities;

import java.util.List;

import wp.wattpad.readinglist.ReadingList;
import wp.wpbeta.R;

class ReadingListInfoCallback implements wp.wattpad.readinglist.ReadingListManager.ListsLoadListener {

    final ReadingListStoriesActivity activity;

    ReadingListInfoCallback(ReadingListStoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListsLoaded(List<ReadingList> readingLists, String nextParams) {
        // An empty result, a null first entry or a destroyed activity leaves the header unchanged.
        if (readingLists.isEmpty() || readingLists.get(0) == null || this.activity.isDestroyed()) {
            return;
        }
        ReadingList readingList = readingLists.get(0);
        this.activity.readingList.setCoverUrl(readingList.getCoverUrl());
        this.activity.readingList.setNumStories(readingList.getNumStories());
        this.activity.readingList.setName(readingList.getName());
        this.activity.titleText.setText(this.activity.readingList.getName());
        // The count both selects the plural form and fills the placeholder. For example, 12 gives
        // the many-stories text with 12 in it.
        this.activity.storyCountText.setText(this.activity.getResources().getQuantityString(R.plurals.reading_list_n_stories, this.activity.readingList.getNumStories(), Integer.valueOf(this.activity.readingList.getNumStories())));
        wp.wattpad.util.image.ImageLoader.forView(this.activity.coverImage).url(this.activity.readingList.getCoverUrl()).load();
    }

    @Override
    public void onLoadFailed(String error) {
    }
}
