package wp.wattpad.util.stories.manager;

import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * When the device comes back online, sends the library changes made while it was offline, then
 * brings the stories up to date.
 */
class SyncNetworkListener implements NetworkUtils.NetworkChangeListener {
    final StorySyncManager manager;

    SyncNetworkListener(StorySyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onNetworkChanged(NetworkUtils.NetworkState oldState, NetworkUtils.NetworkState newState) {
        if (!oldState.isConnected() && newState.isConnected()) {
            Logger.debug(StorySyncManager.LOG_TAG, LogCategory.OTHER, "onNetworkChanged() # back online, syncing");
            manager.syncPendingChanges();
            manager.syncStories();
        }
    }
}
