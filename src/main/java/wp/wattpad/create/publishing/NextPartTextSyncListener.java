/*
 * Listens for one part's text sync and either ends the chain through the outer listener or hands
 * the remaining parts back to the manager's syncPartsText with the same listener.
 */
package wp.wattpad.create.publishing;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Syncs the texts of the parts one after another. The first failure stops the chain.
 */
class NextPartTextSyncListener implements MyWorksManager.PartTextSyncListener {
    final MyWorksManager manager;
    final List<MyPart> remainingParts;
    final MyWorksManager.PartsTextSyncListener listener;

    NextPartTextSyncListener(MyWorksManager manager, List<MyPart> parts, MyWorksManager.PartsTextSyncListener listener) {
        this.manager = manager;
        // Drops the first part, the one this listener waits on; the list must not be empty, since
        // subList(1, 0) throws.
        this.remainingParts = new ArrayList<>(parts.subList(1, parts.size()));
        this.listener = listener;
    }

    @Override
    public void onResult(MyPart part, boolean success) {
        if (!success) {
            // A plain false carries no message, unlike a connection error, so the listener gets
            // null.
            listener.onFailure(null);
        } else if (remainingParts.isEmpty()) {
            listener.onSuccess();
        } else {
            manager.syncPartsText(remainingParts, listener);
        }
    }

    @Override
    public void onError(MyPart part, ConnectionException exception) {
        listener.onFailure(exception.getMessage());
    }
}
