/*
 * Value holder for one setting entry exchanged with the user-settings endpoint. It holds a setting
 * name, its type ("push" or "account") and a string value such as "1" or "0".
 */
package wp.wattpad.util.usersettings;

import org.json.JSONException;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * structure of one notification setting.
 */
public class NotificationSetting {

    private String setting;
    private String type;
    private String value;

    public NotificationSetting(String setting, String type, String value) {
        this.setting = setting;
        this.type = type;
        this.value = value;
    }

    /**
     * Any key missing from the JSON leaves its field null.
     */
    public NotificationSetting(JSONObject json) {
        setting = JsonUtils.getStringOrDefault(json, "setting", null);
        type = JsonUtils.getStringOrDefault(json, "type", null);
        value = JsonUtils.getStringOrDefault(json, "value", null);
    }

    /**
     * A null field is left out of the result, since org.json drops a key that is put with a null
     * value.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("setting", setting);
            json.put("type", type);
            json.put("value", value);
        } catch (JSONException e) {
            // really can't happen.
        }
        return json;
    }

    public String getSetting() {
        return setting;
    }

    public String getValue() {
        return value;
    }
}
