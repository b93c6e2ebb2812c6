package wp.wattpad.profile;

import org.json.JSONObject;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.account.AccountManager;

/**
 * Keeps the location the server answered with in the stored logged-in user, then tells the
 * callback.
 */
class LocationUpdatedRunnable implements Runnable {
    final UpdateLocationTask task;
    final JSONObject json;

    LocationUpdatedRunnable(UpdateLocationTask task, JSONObject json) {
        this.task = task;
        this.json = json;
    }

    @Override
    public void run() {
        WattpadUser user = AccountManager.getLoggedInUser();
        if (user != null) {
            user.setLocation(JsonUtils.getStringOrDefault(json, "location", task.location));
            AccountManager.setLoggedInUser(user);
        }
        task.callback.onSuccess();
    }
}
