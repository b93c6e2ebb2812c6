/*
 * Runs the "sync changes" action on the thread that executes it. Listeners hear that it began,
 * then the local changes and the queued offline actions are sent under the manager's story lock,
 * and finally listeners hear that it ended or failed with the exception's message.
 */
package wp.wattpad.create.publishing;

import android.util.Log;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Sends the local changes and the queued offline actions, without downloading anything.
 */
class SyncMyWorksTask implements Runnable {
    final MyWorksManager manager;

    SyncMyWorksTask(MyWorksManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        MyWorksManager.onBeginSync(manager, MyWorksManager.SyncAction.SYNC_CHANGES);
        try {
            // Both sends run inside one hold of storyLock, so other code that locks the same
            // object cannot run between them.
            synchronized (manager.storyLock) {
                manager.uploadLocalChanges();
                MyWorksManager.syncOfflineActions(manager);
            }
            MyWorksManager.onEndSync(manager, MyWorksManager.SyncAction.SYNC_CHANGES);
        } catch (Exception e) {
            // An Exception from either send lands here, so the begin call is matched by an error
            // call instead of an end call.
            Logger.error(MyWorksManager.TAG, "syncChanges()", LogCategory.MANAGER, Log.getStackTraceString(e), true);
            MyWorksManager.onEndSyncWithError(manager, MyWorksManager.SyncAction.SYNC_CHANGES, e.getMessage());
        }
    }
}
