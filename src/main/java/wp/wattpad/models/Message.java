/*
 * Builds a message-board post from the server's JSON, parsing its latest replies recursively as
 * nested Messages, and writes it back with toJson under the same keys. Parceling sends that JSON
 * string and rebuilds the message through the JSON constructor. Because of this, the constructor
 * and toJson must keep identical keys for a message to survive being passed between components.
 */
package wp.wattpad.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A public message on a user's message board, or a reply to one: the server's "id", "body",
 * "createDate", "from" (the sender), "numReplies" and "latestReplies". Messages are equal when
 * their ids are.
 */
public class Message implements Parcelable {
    private String id;
    private String body;
    private String createdDate;
    private WattpadUser sender;
    /**
     * Kept apart from replies: it comes from numReplies or setReplyCount and is never derived from
     * the list's size.
     */
    private int replyCount;
    private final List<Message> replies = new ArrayList<>();

    public Message() {
    }

    public Message(JSONObject json) {
        id = json.optString("id", null);
        body = json.optString("body", null);
        createdDate = json.optString("createDate", null);
        JSONObject from = json.optJSONObject("from");
        if (from != null) {
            sender = new WattpadUser(from);
        }
        replyCount = json.optInt("numReplies", 0);
        JSONArray latest = json.optJSONArray("latestReplies");
        // The null checks cover a missing array and entries that are not objects. Such entries are
        // skipped instead of failing the whole message.
        for (int i = 0; latest != null && i < latest.length(); i++) {
            JSONObject reply = latest.optJSONObject(i);
            if (reply != null) {
                replies.add(new Message(reply));
            }
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public WattpadUser getSender() {
        return sender;
    }

    /** The sender, by the name the board's rows use. */
    public WattpadUser getUser() {
        return sender;
    }

    public int getReplyCount() {
        return replyCount;
    }

    /**
     * The latest replies, newest first; the list itself is changed by callers.
     */
    public List<Message> getReplies() {
        return replies;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public void setLatestReplies(List<Message> latest) {
        // If the list this object already holds were passed in, clearing it before copying would
        // leave it empty.
        if (latest != replies) {
            replies.clear();
            replies.addAll(latest);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // put leaves out keys whose value is null, and the JSON constructor reads a missing
            // key back as null, so unset fields round-trip.
            json.put("id", id).put("body", body).put("createDate", createdDate).put("numReplies", replyCount);
            if (sender != null) {
                json.put("from", sender.toJson());
            }
            JSONArray latest = new JSONArray();
            for (Message reply : replies) {
                latest.put(reply.toJson());
            }
            json.put("latestReplies", latest);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public boolean equals(Object o) {
        // A message without an id equals only itself. hashCode gives 0 for a null id, which keeps
        // it consistent with this.
        return this == o || (o instanceof Message && id != null && id.equals(((Message) o).id));
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            try {
                return new Message(new JSONObject(in.readString()));
            } catch (JSONException e) {
                // Unreadable parcel JSON yields an empty message, with a null id and no replies,
                // instead of throwing.
                return new Message(new JSONObject());
            }
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
