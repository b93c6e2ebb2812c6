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
        // Listeners hear of the start before the sync lock is taken, so this can fire while
        // another sync still holds the lock.
        owner.onSyncStart(MyWorksManager.SyncType.SYNC_MY_WORK);
        try
        {
            // The order matters: local edits and deletions are uploaded before server changes are
            // downloaded and published works are ordered.
            synchronized (owner.syncLock)
            {
                Logger.info(MyWorksManager.TAG, LogCategory.MANAGER, "Start syncing my works");
                owner.uploadLocalChanges();
                owner.uploadDeletions();
                owner.downloadServerChanges();
                owner.orderPublishedWorks2();
                Logger.info(MyWorksManager.TAG, LogCategory.MANAGER, "sync complete. Notifying listeners");
                owner.onSyncFinish(MyWorksManager.SyncType.SYNC_MY_WORK);
                // The fully-synced flag is set only when every step above completed without
                // throwing.
                owner.preferences.putBoolean(PreferenceStore.Type.SESSION, "KEY_HAS_FULLY_SYNCED_WORKS", true);
            }
        }
        catch (Exception exception)
        {
            Logger.error(MyWorksManager.TAG, "syncMyWorks()", LogCategory.MANAGER, Log.getStackTraceString(exception), true);
            owner.onSyncFailure(MyWorksManager.SyncType.SYNC_MY_WORK, exception.getMessage());
        }
    }

    MyWorksSyncTask(MyWorksManager manager)
    {
        owner = manager;
    }
}
