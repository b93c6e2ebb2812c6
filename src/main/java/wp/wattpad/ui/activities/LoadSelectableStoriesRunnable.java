/*
 * Reads the whole local library in pages of 10, taking the loader from the app component. Each
 * page is posted to the main thread as reading-list story items for the story selection screen. It
 * signals nothing when finished and simply returns on the first empty page.
 */
package wp.wattpad.ui.activities;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.AppPreferences;
import wp.wattpad.util.threading.MainThread;

class LoadSelectableStoriesRunnable implements Runnable {

    final SelectStoryActivity activity;

    LoadSelectableStoriesRunnable(SelectStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int offset = 0;
        while (true) {
            // The sort mode is read on every page, so a change during loading applies to later
            // pages.
            List<Story> storyList = AppState.getAppComponent().getLibraryStoryLoader().loadStories(10, offset, AppPreferences.getSortMode());
            if (!storyList.isEmpty()) {
                List<wp.wattpad.ui.adapters.items.ReadingListStoryItem> items = new ArrayList<>();
                for (Story story : storyList) {
                    wp.wattpad.ui.adapters.items.ReadingListStoryItem item = wp.wattpad.ui.adapters.items.ReadingListStoryItem.fromStory(story);
                    items.add(item);
                }
                MainThread.post(new AddSelectableStoriesRunnable(this, items));
                // Offsets go 0, 10, 20. A page with fewer than 10 stories still triggers one more
                // load, which must come back empty to stop the loop.
                offset += 10;
            } else {
                return;
            }
        }
    }
}
