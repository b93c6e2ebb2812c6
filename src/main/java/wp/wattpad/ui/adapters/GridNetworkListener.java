package wp.wattpad.ui.adapters;

import wp.wattpad.util.NetworkUtils;

/**
 * Keeps a grid adapter's network flag current: covers of stories not on the device are dimmed
 * while offline.
 */
class GridNetworkListener implements NetworkUtils.NetworkChangeListener {
    final StoryGridAdapter adapter;

    GridNetworkListener(StoryGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNetworkChanged(NetworkUtils.ConnectionState oldState, NetworkUtils.ConnectionState newState) {
        adapter.downloadOnWifi = newState == NetworkUtils.ConnectionState.CONNECTED;
        adapter.notifyDataSetChanged();
    }
}
