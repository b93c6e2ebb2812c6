/*
 * Runs a full sync of the user's works on a background thread. Under the manager's story lock it
 * uploads local changes, replays offline actions, downloads server changes and reorders published
 * works. It then ends the sync, notifies sync-finished listeners and records a session flag. If
 * any step throws, the stack trace is logged and the sync ends with the exception message, and the
 * flag is not set.
 */
package wp.wattpad.create.publishing;

import android.util.Log;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/*package*/ class MyWorksSyncTask implements Runnable
{
    final MyWorksManager owner;

    @Override
    public void run()
    {
        // Called outside both the try block and the lock, so the start of the sync is signalled
        // before waiting on storyLock.
        MyWorksManager.onBeginSync(owner, MyWorksManager.SyncAction.SYNC_MY_WORK);
        try
        {
            synchronized (owner.storyLock)
            {
                Logger.info(MyWorksManager.TAG, LogCategory.MANAGER, "Start syncing my works");
                // Local changes and offline actions go up before server changes come down.
                owner.uploadLocalChanges();
                MyWorksManager.syncOfflineActions(owner);
                owner.downloadServerChanges();
                owner.orderPublishedWorks();
                Logger.info(MyWorksManager.TAG, LogCategory.MANAGER, "sync complete. Notifying listeners");
                MyWorksManager.onEndSync(owner, MyWorksManager.SyncAction.SYNC_MY_WORK);
                MyWorksManager.notifySyncFinished(owner);
                // Reached only when every earlier step succeeds.
                owner.preferenceStore.putBoolean(PreferenceStore.Type.SESSION, "KEY_HAS_FULLY_SYNCED_WORKS", true);
            }
        }
        catch (Exception exception)
        {
            Logger.error(MyWorksManager.TAG, "syncMyWorks()", LogCategory.MANAGER, Log.getStackTraceString(exception), true);
            MyWorksManager.onEndSyncWithError(owner, MyWorksManager.SyncAction.SYNC_MY_WORK, exception.getMessage());
        }
    }

    MyWorksSyncTask(MyWorksManager manager)
    {
        owner = manager;
    }
}
