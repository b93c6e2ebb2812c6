package wp.wattpad.notifications;

import java.util.Collections;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Keeps the number of the user's unread notifications (the badge of the notifications tab) and
 * tells its listeners when it may have changed.
 */
public class NotificationCountManager {
    private static final String TAG = "NotificationCountManager";

    public interface Listener {
        void onUnreadCountChanged(int unreadCount);
    }

    private final WeakReferenceSet<Listener> listeners = new WeakReferenceSet<>();
    private volatile int unreadCount;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Asks the server for the count; blocks, so it is called off the main thread. On failure, or
     * when nobody is logged in, the count stays as it was.
     */
    public void fetchUnreadCount() {
        String username = AppState.getAppComponent().accountManager().getLoginUserName();
        if (username == null) {
            return;
        }
        String url = UrlUtils.addQueryParams(UrlManager.getUserNotificationsUrl(username), Collections.singletonMap("fields", "unread_count"));
        try {
            JSONObject json = (JSONObject) AppState.getAppComponent().connectionUtils().request(CachePolicy.NO_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            if (json != null) {
                unreadCount = json.optInt("unread_count", unreadCount);
            }
        } catch (ConnectionUtilsException e) {
            Logger.w(TAG, LogCategory.NETWORK, "fetchUnreadCount() failed: " + e.getMessage());
        }
    }

    /**
     * Tells the listeners the current count, on the main thread.
     */
    public void notifyCountChanged() {
        int count = unreadCount;
        ThreadUtils.runOnUiThread(() -> {
            for (Listener listener : listeners.getItems()) {
                listener.onUnreadCountChanged(count);
            }
        });
    }
}
