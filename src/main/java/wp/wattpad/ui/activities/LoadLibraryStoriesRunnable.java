/*
 * Pages through the local library in batches of 10 on whatever thread runs it. Each batch is
 * converted to reading-list story items and posted to the main thread for the selection activity.
 * When a page comes back empty, it tells the activity the content is loaded and stops.
 */
package wp.wattpad.ui.activities;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.threading.MainThread;

class LoadLibraryStoriesRunnable implements Runnable {

    final LibraryStorySelectionActivity activity;

    LoadLibraryStoriesRunnable(LibraryStorySelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The offset advances by the page size after each non-empty page (0, 10, 20 and so on).
        // The sort mode is read again on every pass.
        int offset = 0;
        while (true) {
            List<Story> storyList = this.activity.libraryStoryLoader.loadStories(10, offset, AppPreferences.getSortMode());
            if (!storyList.isEmpty()) {
                List<wp.wattpad.ui.adapters.items.ReadingListStoryItem> items = new ArrayList<>();
                for (Story story : storyList) {
                    wp.wattpad.ui.adapters.items.ReadingListStoryItem item = wp.wattpad.ui.adapters.items.ReadingListStoryItem.fromStory(story);
                    items.add(item);
                }
                MainThread.post(new AddLibraryStoriesRunnable(this, items));
                offset += 10;
            } else {
                // The loop ends only on an empty page. A library of 25 stories therefore takes
                // four loads: 10, 10, 5, then 0.
                this.activity.onContentLoaded();
                return;
            }
        }
    }
}
