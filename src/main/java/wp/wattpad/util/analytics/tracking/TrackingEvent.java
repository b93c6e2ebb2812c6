package wp.wattpad.util.analytics.tracking;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * One tracked event as it is stored and sent: its four name parts, the time it happened and its
 * details.
 */
public class TrackingEvent {
    private final JSONObject json;

    TrackingEvent(JSONObject json) {
        this.json = json;
    }

    TrackingEvent(String eventName, String category, String action, String label, long timestamp, JSONObject details) {
        json = new JSONObject();
        JsonUtils.putString(json, "event", eventName);
        JsonUtils.putString(json, "category", category);
        JsonUtils.putString(json, "action", action);
        JsonUtils.putString(json, "label", label);
        JsonUtils.putLong(json, "timestamp", timestamp);
        JsonUtils.putJsonObject(json, "details", details);
    }

    public JSONObject toJson() {
        return json;
    }
}
