package wp.wattpad.messaging.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as private messages name them: the sender or recipient of a message, or the other user
 * of an inbox conversation. Whether the user is active comes with inbox rows; muted is kept on the
 * device.
 */
public class MessageUser {

    private String username;
    private String avatarUrl;
    private boolean active = true;
    private boolean muted;

    public MessageUser() {
    }

    public MessageUser(JSONObject json) {
        username = json.optString("name", null);
        avatarUrl = json.optString("avatar", null);
        active = json.optBoolean("isActive", true);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", username).putOpt("avatar", avatarUrl).put("isActive", active);
    }
}
