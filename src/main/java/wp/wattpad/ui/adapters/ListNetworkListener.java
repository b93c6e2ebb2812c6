package wp.wattpad.ui.adapters;

import wp.wattpad.util.NetworkUtils;

/**
 * Keeps a list adapter's network flag current: covers of stories not on the device are dimmed
 * while offline.
 */
class ListNetworkListener implements NetworkUtils.NetworkChangeListener {
    final StoryListAdapter adapter;

    ListNetworkListener(StoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNetworkChanged(NetworkUtils.ConnectionState oldState, NetworkUtils.ConnectionState newState) {
        adapter.downloadOnWifi = newState == NetworkUtils.ConnectionState.CONNECTED;
        adapter.notifyDataSetChanged();
    }
}
