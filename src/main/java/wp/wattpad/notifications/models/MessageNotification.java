package wp.wattpad.notifications.models;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import org.json.JSONObject;

import wp.wattpad.notifications.events.NotificationEvent;
import wp.wattpad.util.JsonUtils;

/** Notification of a message posted on a user's public board, or of a reply to one. */
public class MessageNotification extends NotificationEvent {
    public Message message;

    public MessageNotification(JSONObject json) {
        super(json);
    }

    @Override
    protected void parseFields(JSONObject json) {
        message = new Message(JsonUtils.getJsonObjectOrDefault(json, "message", null));
    }

    @Override
    public User getActor() {
        return message.sender;
    }

    @Override
    public Spanned describe(Context context) {
        return Html.fromHtml("<b>" + TextUtils.htmlEncode(String.valueOf(message.sender.username)) + "</b>: " + TextUtils.htmlEncode(message.body));
    }

    @Override
    public String getLink() {
        return null;
    }

    /** The message: its sender, the owner of the board it is on and, for a reply, its thread. */
    public static class Message {
        public final String id;
        public final String parentId;
        public final String body;
        public final User sender;
        public final User owner;

        Message(JSONObject json) {
            id = JsonUtils.getStringOrDefault(json, "id", null);
            parentId = JsonUtils.getStringOrDefault(json, "parentId", null);
            body = JsonUtils.getStringOrDefault(json, "body", "");
            sender = new User(JsonUtils.getJsonObjectOrDefault(json, "from", null));
            owner = new User(JsonUtils.getJsonObjectOrDefault(json, "board_owner", null));
        }
    }
}
