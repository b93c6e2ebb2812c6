package wp.wattpad.notifications.events;

import android.content.Context;
import android.text.Spanned;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.util.JsonUtils;

/**
 * One entry of the notifications feed, read from its JSON: id, createDate, whether it was seen,
 * the other users grouped with it ("others") and the fields of its kind, which each subclass reads
 * in parseFields.
 */
public abstract class NotificationEvent {
    private final String id;
    private final String createDate;
    public boolean seen;
    public final List<User> others = new ArrayList<>();
    /** The link of the notifications grouped under this one, or null when it stands alone. */
    public String childNotification;
    private final Type type;

    /** The kinds of notification, by their "type" in the feed. */
    public enum Type {
        MESSAGE("message"), DEDICATE("dedication"), FOLLOW("follower"), FOLLOWED("follow_approved"),
        UPLOAD("upload"), VOTE("vote"), COMMENT("comment"), INLINE_COMMENT("inline_comment"),
        MENTION("mention"), ADD_TO_READING_LIST("library");

        private final String serverName;

        Type(String serverName) {
            this.serverName = serverName;
        }

        static Type fromServerName(String name) {
            for (Type type : values()) {
                if (type.serverName.equals(name)) {
                    return type;
                }
            }
            return null;
        }
    }

    protected NotificationEvent(JSONObject json) {
        id = JsonUtils.getStringOrDefault(json, "id", null);
        createDate = JsonUtils.getStringOrDefault(json, "createDate", null);
        seen = JsonUtils.getBooleanOrDefault(json, "seen", false);
        type = Type.fromServerName(JsonUtils.getStringOrDefault(json, "type", ""));
        childNotification = JsonUtils.getStringOrDefault(json, "groupUrl", null);
        JSONArray grouped = JsonUtils.getJsonArrayOrDefault(json, "others", new JSONArray());
        for (int i = 0; i < grouped.length(); i++) {
            others.add(new User(grouped.optJSONObject(i)));
        }
        parseFields(json);
    }

    protected abstract void parseFields(JSONObject json);

    /** The user whose action this notification tells of. */
    public abstract User getActor();

    /** The notification's text, with the names in bold. */
    public abstract Spanned describe(Context context);

    /** The web link of what the notification is about, or null. */
    public abstract String getLink();

    public Type getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    /** Two entries with the same id are the same notification, loaded twice. */
    @Override
    public boolean equals(Object o) {
        return o instanceof NotificationEvent && id != null && id.equals(((NotificationEvent) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public String getDate() {
        return createDate;
    }

    /** A user named in a notification; a null JSON gives empty fields. */
    public static class User {
        public final String username;
        public final String avatar;

        public User(JSONObject json) {
            username = JsonUtils.getStringOrDefault(json, "name", null);
            avatar = JsonUtils.getStringOrDefault(json, "avatar", null);
        }
    }

    /** A story part named in a notification. */
    public static class Part {
        public final String id;
        public final String title;

        public Part(JSONObject json) {
            id = JsonUtils.getStringOrDefault(json, "id", null);
            title = JsonUtils.getStringOrDefault(json, "title", null);
        }
    }

    /** A story named in a notification, with its author and the part concerned. */
    public static class Story {
        public final String id;
        public final String title;
        public final String link;
        public final User author;
        public final Part part;

        public Story(JSONObject json) {
            id = JsonUtils.getStringOrDefault(json, "id", null);
            title = JsonUtils.getStringOrDefault(json, "title", null);
            link = JsonUtils.getStringOrDefault(json, "url", null);
            author = new User(JsonUtils.getJsonObjectOrDefault(json, "user", null));
            part = new Part(JsonUtils.getJsonObjectOrDefault(json, "part", null));
        }
    }

    /** A comment named in a notification; parentId is set on replies. */
    public static class Comment {
        public final String id;
        public final String text;
        public final String parentId;
        /** The paragraph commented on, and its text as quoted by the comment; may be null. */
        public final String paragraphId;
        public final String highlightedText;
        public final User author;

        public Comment(JSONObject json) {
            id = JsonUtils.getStringOrDefault(json, "id", null);
            text = JsonUtils.getStringOrDefault(json, "body", "");
            parentId = JsonUtils.getStringOrDefault(json, "parentId", null);
            paragraphId = JsonUtils.getStringOrDefault(json, "paragraphId", null);
            highlightedText = JsonUtils.getStringOrDefault(json, "highlightedText", null);
            author = new User(JsonUtils.getJsonObjectOrDefault(json, "user", null));
        }
    }

    /** A reading list named in a notification, with its owner. */
    public static class ReadingList {
        public final String id;
        public final String name;
        public final User owner;

        public ReadingList(JSONObject json) {
            id = JsonUtils.getStringOrDefault(json, "id", null);
            name = JsonUtils.getStringOrDefault(json, "name", null);
            owner = new User(JsonUtils.getJsonObjectOrDefault(json, "user", null));
        }
    }
}
