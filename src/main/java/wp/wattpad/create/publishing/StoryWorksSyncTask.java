/*
 * Syncs a single story by id. Under the manager's story lock it uploads all local changes, replays
 * offline actions, downloads that one story and ends the sync. Unlike the full sync, it does not
 * reorder published works, call notifySyncFinished or set the fully-synced session flag. An
 * exception is logged and ends the sync with its message.
 */
package wp.wattpad.create.publishing;

import android.util.Log;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/*package*/ class StoryWorksSyncTask implements Runnable
{
    final MyWorksManager owner;
    final String storyId;

    @Override
    public void run()
    {
        // Uses the same SYNC_MY_WORK action as the full sync, so sync listeners cannot tell the
        // two apart by action.
        MyWorksManager.onBeginSync(owner, MyWorksManager.SyncAction.SYNC_MY_WORK);
        try
        {
            synchronized (owner.storyLock)
            {
                Logger.info(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder("Start syncing my works for story with id: ")).append(storyId).toString());
                // Uploads local changes for all works, not only this story.
                owner.uploadLocalChanges();
                MyWorksManager.syncOfflineActions(owner);
                MyWorksManager.downloadRemoteStory(owner, storyId);
                Logger.info(MyWorksManager.TAG, LogCategory.MANAGER, (new StringBuilder("sync for the story with id = ")).append(storyId).append(" complete.Notifying listeners").toString());
                MyWorksManager.onEndSync(owner, MyWorksManager.SyncAction.SYNC_MY_WORK);
            }
        }
        catch (Exception exception)
        {
            Logger.error(MyWorksManager.TAG, "syncMyWorksForStory()", LogCategory.MANAGER, Log.getStackTraceString(exception), true);
            MyWorksManager.onEndSyncWithError(owner, MyWorksManager.SyncAction.SYNC_MY_WORK, exception.getMessage());
        }
    }

    StoryWorksSyncTask(MyWorksManager manager, String id)
    {
        owner = manager;
        storyId = id;
    }
}
