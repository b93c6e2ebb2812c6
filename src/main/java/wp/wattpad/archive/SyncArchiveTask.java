/*
 * Runs one full archive sync for a user. It builds the first archive URL with a field filter and a
 * page size, then lets ArchiveManager.doSyncStories follow nextUrl through every page and
 * reconcile the local list. On success the callback hears first, then listeners get SYNC_FINISHED
 * with every story gathered. Every exit from run calls resetRunning, matching the tryStart made in
 * syncStories before this task was queued.
 */
package wp.wattpad.archive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wp.wattpad.collections.StoryCollectionEvents;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

class SyncArchiveTask implements Runnable {
    final ArchiveManager manager;
    final String userName;
    final StoryCollectionEvents.Callback callback;

    SyncArchiveTask(ArchiveManager manager, String userName, StoryCollectionEvents.Callback callback) {
        this.manager = manager;
        this.userName = userName;
        this.callback = callback;
    }

    @Override
    public void run() {
        // dispatchEvent has no branch for SYNC_STARTED, so no listener method is called here.
        this.manager.dispatchEvent(StoryCollectionEvents.Action.SYNC_STARTED, null);
        Logger.info(ArchiveManager.TAG, LogCategory.OTHER, "syncStories() ");
        String userArchiveUrl = UrlManager.getUserArchiveUrl(this.userName);
        HashMap<String, String> hashMap = new HashMap<>();
        // Requests only the fields the sync reads, with at most 40 stories per page.
        hashMap.put("fields", "nextUrl,total,stories(id,title,name,cover,deleted,user,readingPosition,modifyDate)");
        hashMap.put("limit", "40");
        String addQueryParams = UrlUtils.addQueryParams(userArchiveUrl, hashMap);
        // Filled in place by doSyncStories across all pages. It becomes the SYNC_FINISHED payload.
        List<Story> list = new ArrayList<>();
        try {
            ArchiveManager.doSyncStories(this.manager, list, addQueryParams);
        } catch (ConnectionUtilsException exception) {
            // Reset before the callback so the failed sync no longer counts as running when the
            // error is reported.
            this.manager.resetRunning();
            if (this.callback != null) {
                this.callback.onError(exception.getMessage());
            }
            return;
        }
        Logger.verbose(ArchiveManager.TAG, LogCategory.OTHER, "syncStories() done");
        if (this.callback != null) {
            this.callback.onValue(null);
        }
        this.manager.dispatchEvent(StoryCollectionEvents.Action.SYNC_FINISHED, list);
        // Reset last, after the callback and the SYNC_FINISHED dispatch.
        this.manager.resetRunning();
    }
}
