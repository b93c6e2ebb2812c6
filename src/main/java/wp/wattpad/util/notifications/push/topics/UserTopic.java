package wp.wattpad.util.notifications.push.topics;

import wp.wattpad.AppState;

/**
 * The topic of the logged-in user.
 */
public class UserTopic extends Topic {
    public UserTopic() {
        super(TYPE_USER, "user_" + AppState.getAppComponent().accountManager().getLoginUserName());
    }
}
