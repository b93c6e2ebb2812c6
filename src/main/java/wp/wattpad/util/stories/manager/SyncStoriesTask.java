package wp.wattpad.util.stories.manager;

import wp.wattpad.AppState;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Brings the library up to date with the server. A failed request is logged; the next sync tries
 * again from the same point.
 */
class SyncStoriesTask implements Runnable {
    final StorySyncManager manager;

    SyncStoriesTask(StorySyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            AppState.getAppComponent().libraryManager().syncLibrary();
        } catch (ConnectionUtilsException e) {
            Logger.warn(StorySyncManager.LOG_TAG, LogCategory.MANAGER, "syncStories() failed: " + e.getMessage());
        }
    }
}
