package wp.wattpad.util.stories.manager;

import wp.wattpad.AppState;

/**
 * Sends the library additions and removals that were queued while they could not reach the
 * server (see StoryCollectionManager.recordStoryAddition / recordStoryRemoval), the queued
 * reading list removals and the queued reading positions.
 */
class SyncPendingChangesTask implements Runnable {
    final StorySyncManager manager;

    SyncPendingChangesTask(StorySyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        StoryCollectionManager library = AppState.getAppComponent().libraryManager();
        library.syncOfflineAdditions();
        library.syncOfflineRemovals();
        AppState.getAppComponent().readingListManager().syncOfflineListRemovals();
        AppState.getAppComponent().readingPositionManager().syncOfflinePositions();
    }
}
