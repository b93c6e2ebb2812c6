package wp.wattpad.notifications;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.notifications.events.CommentEvent;
import wp.wattpad.notifications.events.DedicationEvent;
import wp.wattpad.notifications.events.FollowApprovedEvent;
import wp.wattpad.notifications.events.FollowerEvent;
import wp.wattpad.notifications.events.LibraryEvent;
import wp.wattpad.notifications.events.MentionEvent;
import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.notifications.events.UploadEvent;
import wp.wattpad.notifications.events.VoteEvent;
import wp.wattpad.notifications.models.MessageNotification;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Loads the logged-in user's notifications feed page by page. Each entry becomes the event of its
 * "type"; entries of unknown types are left out. Requests run in the background; the listener is
 * called on the UI thread.
 */
public class NotificationManager {

    /** Receives a page of events with the cursor of the next page (null after the last). */
    public interface Listener {
        void onNotificationsLoaded(List<NotificationEvent> notifications, String nextCursor);

        void onNotificationsError();
    }

    private final ConnectionUtils connectionUtils;
    private final AccountManager accountManager;

    public NotificationManager(ConnectionUtils connectionUtils, AccountManager accountManager) {
        this.connectionUtils = connectionUtils;
        this.accountManager = accountManager;
    }

    /**
     * Loads the first page (cursor null) or the page the cursor names.
     */
    public void fetchNotifications(String cursor, Listener listener) {
        String url = cursor != null ? cursor : UrlManager.getUserNotificationsUrl(accountManager.getLoginUserName());
        ThreadUtils.execute(() -> {
            try {
                JSONObject page = (JSONObject) connectionUtils.request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                JSONArray entries = JsonUtils.getJsonArrayOrDefault(page, "notifications", new JSONArray());
                List<NotificationEvent> events = new ArrayList<>();
                for (int i = 0; i < entries.length(); i++) {
                    NotificationEvent event = parse(entries.optJSONObject(i));
                    if (event != null) {
                        events.add(event);
                    }
                }
                String next = JsonUtils.getStringOrDefault(page, "nextUrl", null);
                ThreadUtils.runOnUiThread(() -> listener.onNotificationsLoaded(events, next));
            } catch (ConnectionException e) {
                ThreadUtils.runOnUiThread(listener::onNotificationsError);
            }
        });
    }

    /** Loads the notifications grouped under one entry, from the entry's group link. */
    public void fetchGroup(String groupUrl, Listener listener) {
        fetchNotifications(groupUrl, listener);
    }

    /** Tells the server that the user has seen the notifications listed so far. */
    public void markReadOnServer() {
        String username = accountManager.getLoginUserName();
        if (username == null) {
            return;
        }
        ThreadUtils.execute(() -> {
            try {
                connectionUtils.request(UrlManager.getUserNotificationsUrl(username) + "/seen", null, HttpMethod.POST, ResponseType.NONE);
            } catch (ConnectionException e) {
                // Read state is sent again the next time the list is opened.
            }
        });
    }

    /** Nothing of the feed is kept between loads; each page comes from the server. */
    public void clearCache(boolean all) {
    }

    private static NotificationEvent parse(JSONObject json) {
        switch (JsonUtils.getStringOrDefault(json, "type", "")) {
            case "comment":
            case "inline_comment":
                return new CommentEvent(json);
            case "dedication":
                return new DedicationEvent(json);
            case "follow_approved":
                return new FollowApprovedEvent(json);
            case "follower":
                return new FollowerEvent(json);
            case "library":
                return new LibraryEvent(json);
            case "mention":
                return new MentionEvent(json);
            case "upload":
                return new UploadEvent(json);
            case "vote":
                return new VoteEvent(json);
            case "message":
                return new MessageNotification(json);
            default:
                return null;
        }
    }
}
