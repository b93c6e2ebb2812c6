/*
 * Runs on the manager's executor after BranchManager.onUserLogin. It reports a "login" action to
 * Branch with the platform in a JSON object, then refreshes the Branch identity through
 * setUserIdentity, so the identity is set after the action is reported.
 */
package wp.wattpad.linking.branch;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;

class UserLoginTask implements Runnable {

    final BranchManager manager;
    final String platform;

    UserLoginTask(final BranchManager manager, final String platform) {
        this.manager = manager;
        this.platform = platform;
    }

    @Override
    public void run() {
        // Holds the single "platform" entry sent with the action.
        final JSONObject organizeData = new JSONObject();
        JsonUtils.putString(organizeData, "platform", platform);
        manager.getBranchWrapper().userCompletedAction("login", organizeData);
        Logger.verbose(BranchManager.TAG, "onUserLogin : [ platform , " + platform + " ]");

        manager.setUserIdentity();
    }
}
