package wp.wattpad;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Registered by StartupTask with the connection class manager: logs each change of the measured
 * connection quality.
 */
class StartupConnectionListener implements ConnectionClassManager.ConnectionClassStateChangeListener {
    private static final String TAG = "StartupConnectionListener";
    private final StartupTask task;

    StartupConnectionListener(StartupTask task) {
        this.task = task;
    }

    @Override
    public void onBandwidthStateChange(ConnectionQuality bandwidthState) {
        Logger.info(TAG, LogCategory.OTHER, "Connection quality is now " + bandwidthState);
    }
}
