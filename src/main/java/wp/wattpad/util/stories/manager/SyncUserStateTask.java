/*
 * Runnable whose run() calls ArchiveManager in a fixed order: offline additions, then offline
 * removals, then a connectivity check, then a server sync whose result is ignored and whose error
 * is only logged.
 */
package wp.wattpad.util.stories.manager;

import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.archive.ArchiveManager;
import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Syncs the user's archive: the archive changes made offline, then, when online, the archive as
 * the server holds it.
 */
class SyncUserStateTask implements Runnable {
    final StorySyncManager manager;

    SyncUserStateTask(StorySyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ArchiveManager archive = AppState.getAppComponent().archiveManager();
        archive.syncOfflineAdditions();
        archive.syncOfflineRemovals();
        // The two offline calls above run whether or not there is a connection; only the server
        // fetch depends on this check.
        if (!NetworkUtils.getInstance().isConnected()) {
            return;
        }
        archive.syncStories(new StoryCollectionEvents.Callback<List<Story>>() {
            // The returned stories are dropped; nothing here uses them.
            @Override
            public void onValue(List<Story> value) {
            }

            @Override
            public void onError(String message) {
                Logger.warn(StorySyncManager.LOG_TAG, LogCategory.MANAGER, "syncUserState() archive sync failed: " + message);
            }
        });
    }
}
