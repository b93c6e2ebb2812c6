/*
 * Runs on the manager's executor after BranchManager.onUserRegister. It reports a "sign_up" action
 * to Branch with the platform in a JSON object, then calls setUserIdentity, so the new account's
 * id is set after the action is reported.
 */
package wp.wattpad.linking.branch;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;

class UserRegisterTask implements Runnable {

    final BranchManager manager;
    final String platform;

    UserRegisterTask(final BranchManager manager, final String platform) {
        this.manager = manager;
        this.platform = platform;
    }

    @Override
    public void run() {
        // Holds the single "platform" entry sent with the action.
        final JSONObject organizeData = new JSONObject();
        JsonUtils.putString(organizeData, "platform", platform);
        manager.getBranchWrapper().userCompletedAction("sign_up", organizeData);
        Logger.verbose(BranchManager.TAG, "onUserRegister : [ platform , " + platform + " ]");

        manager.setUserIdentity();
    }
}
