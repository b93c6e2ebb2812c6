/*
 * An empty reading list skips the request. run() posts EmptyReadingListLoadedTask to the UI thread
 * with a fresh, empty CarouselData. That task reaches the holder, the adapter and the section
 * through this task.
 */
package wp.wattpad.profile.models.viewHolder;

import wp.wattpad.profile.ProfileAboutAdapter;
import wp.wattpad.profile.models.ProfileSection;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * A reading list without stories needs no request: its carousel data is empty.
 */
class EmptyReadingListLoadTask implements Runnable {
    final ReadingListViewHolder readingListViewHolder;
    final ProfileAboutAdapter profileAdapter;
    final ProfileSection section;

    EmptyReadingListLoadTask(ReadingListViewHolder holder, ProfileAboutAdapter adapter, ProfileSection section) {
        readingListViewHolder = holder;
        profileAdapter = adapter;
        this.section = section;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(new EmptyReadingListLoadedTask(this, new StoryCarouselViewHolder.CarouselData()));
    }
}
