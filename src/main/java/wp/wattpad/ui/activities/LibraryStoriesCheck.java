package wp.wattpad.ui.activities;

import wp.wattpad.AppState;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Looks, off the UI thread, whether the library has stories to add to the reading list, then
 * offers them (or Discover when there are none) on the UI thread.
 */
class LibraryStoriesCheck implements Runnable {
    final ReadingListStoriesActivity activity;

    LibraryStoriesCheck(ReadingListStoriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isEmptyList = AppState.getAppComponent().libraryManager().getLibraryStoryIds().isEmpty();
        ThreadUtils.runOnUiThread(new ShowAddStoriesRunnable(this, isEmptyList));
    }
}
