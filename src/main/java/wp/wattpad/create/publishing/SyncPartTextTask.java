package wp.wattpad.create.publishing;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Brings one part's text in line with the server: local edits are sent, otherwise the server copy
 * replaces the local one. The listener hears the outcome on the UI thread.
 */
class SyncPartTextTask implements Runnable {
    final MyWorksManager manager;
    final MyPart part;
    final MyWorksManager.PartTextSyncListener listener;

    SyncPartTextTask(MyWorksManager manager, MyPart part, MyWorksManager.PartTextSyncListener listener) {
        this.manager = manager;
        this.part = part;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            boolean success;
            if (part.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_EDITS.getValue()) {
                success = MyWorksManager.uploadPartEdit(manager, part.getKey(), true, false, null, null).success;
            } else {
                success = MyWorksManager.localPartEdit(manager, part.getId());
            }
            ThreadUtils.runOnUiThread(() -> listener.onResult(part, success));
        } catch (ConnectionException e) {
            ThreadUtils.runOnUiThread(() -> listener.onError(part, e));
        }
    }
}
