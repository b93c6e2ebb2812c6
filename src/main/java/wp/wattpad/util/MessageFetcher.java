package wp.wattpad.util;

import java.util.Collections;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.messages.model.ChatMessage;
import wp.wattpad.messages.model.InboxMessage;
import wp.wattpad.messages.model.MessageItem;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * The web API calls of private messages for the logged-in user: send a message, a page of a
 * conversation, the inbox and the unread count. Each call blocks and throws ConnectionException on
 * failure.
 */
public class MessageFetcher {

    /**
     * Posts the message's body to its recipient; returns the message as the server stored it.
     */
    public ChatMessage fetchMessage(ChatMessage message) {
        String url = UrlManager.getInboxMessageUrl(message.getFrom().getUsername(), message.getToUser().getUsername());
        JSONObject sent = (JSONObject) client().request(url, Collections.singletonList(new KeyValuePair("body", message.getBody())),
                HttpMethod.POST, ResponseType.JSON_OBJECT);
        return new ChatMessage(sent);
    }

    public int fetchUnreadCount(String filter) {
        JSONObject response = (JSONObject) client().request(CachePolicy.NO_HTTP_CACHE, UrlManager.getUserInboxUrl(username())
                + "/unread?filter=" + filter, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        return JsonUtils.getIntOrDefault(response, "unread_count", 0);
    }

    /**
     * The newest page of the conversation with the given user. Returns the page's messages, oldest
     * first, and the page itself; validate asks the server rather than the HTTP cache.
     */
    public Object[] fetchMessagesPage(String partner, int limit, boolean validate) {
        JSONObject page = (JSONObject) client().request(validate ? CachePolicy.NO_HTTP_CACHE : CachePolicy.USE_HTTP_CACHE,
                UrlManager.getInboxMessageUrl(username(), partner) + "?limit=" + limit, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        JSONArray messages = JsonUtils.getJsonArrayOrDefault(page, "messages", new JSONArray());
        Vector<ChatMessage> list = new Vector<>();
        for (int i = messages.length() - 1; i >= 0; i--) {
            list.add(new ChatMessage(messages.optJSONObject(i)));
        }
        return new Object[]{list, page};
    }

    public Vector<MessageItem> fetchInbox(int limit) {
        JSONObject inbox = (JSONObject) client().request(CachePolicy.NO_HTTP_CACHE, UrlManager.getUserInboxUrl(username()) + "?limit=" + limit,
                null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        JSONArray threads = JsonUtils.getJsonArrayOrDefault(inbox, "threads", new JSONArray());
        Vector<MessageItem> list = new Vector<>();
        for (int i = 0; i < threads.length(); i++) {
            list.add(new InboxMessage(threads.optJSONObject(i)));
        }
        return list;
    }

    private static ConnectionUtils client() {
        return AppState.getAppComponent().connectionUtils();
    }

    private static String username() {
        return AppState.getAppComponent().accountManager().getLoginUserName();
    }
}
