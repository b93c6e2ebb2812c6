/*
 * Tells Branch, through the manager's wrapper, that the app was opened, passing an empty JSON
 * object as extra data, then logs the call at verbose level.
 */
package wp.wattpad.linking.branch;

import org.json.JSONObject;

import wp.wattpad.util.logger.Logger;

/**
 * Reports an "app_open" action to Branch.
 */
class TrackAppOpenTask implements Runnable {

    final BranchManager manager;

    TrackAppOpenTask(final BranchManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.getBranchWrapper().userCompletedAction("app_open", new JSONObject());
        Logger.verbose(BranchManager.TAG, "trackAppOpen");
    }
}
