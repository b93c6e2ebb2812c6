package wp.wattpad.create.publishing;

/**
 * Told on the UI thread when a sync of the user's works starts, completes or fails.
 */
public interface SyncProgressListener {
    void onSyncStarted(MyWorksManager.SyncAction action);

    void onSyncCompleted(MyWorksManager.SyncAction action);

    void onSyncFailed(MyWorksManager.SyncAction action, String error);
}
