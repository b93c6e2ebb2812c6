package wp.wattpad.ui.activities;

import java.util.List;

import wp.wattpad.ui.adapters.items.ReadingListStoryItem;

/**
 * Shows a page of the library's stories in the selection screen, on the UI thread.
 */
class AddLibraryStoriesRunnable implements Runnable {
    final LoadLibraryStoriesRunnable loader;
    final List<ReadingListStoryItem> items;

    AddLibraryStoriesRunnable(LoadLibraryStoriesRunnable loader, List<ReadingListStoryItem> items) {
        this.loader = loader;
        this.items = items;
    }

    @Override
    public void run() {
        loader.activity.adapter.addAll(items);
    }
}
