package wp.wattpad.util.messages;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * A class to take a json and transform it into a messaging object.
 */
public class MessageParser {
    /**
     * Primary method to transform a json object into an app message.
     * @param json A Json object representing the source data
     * @return the parsed message, or null if the id, text or url is missing.  A level that
     *      isn't recognized falls back to INFO.
     */
    public InfoMessage parseMessage(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "obj");

        if (!JsonUtils.hasKey(json, "id")) {
            return null;
        }

        // The "id" key is checked above. Without that check, a missing id would be
        // indistinguishable from this default.
        long expectedSourceId = JsonUtils.getLongOrDefault(json, "id", Long.MIN_VALUE);
        // A missing "level" yields Integer.MIN_VALUE, which then goes through the same lookup and
        // fallback as an unrecognized value.
        int level = JsonUtils.getIntOrDefault(json, "level", Integer.MIN_VALUE);

        InfoMessage.Level messageLevel = MessageParser.getLevel(level);

        if (messageLevel == null) {
            messageLevel = InfoMessage.Level.INFO;
        }

        String text = JsonUtils.getStringOrDefault(json, "text", null);
        if (text == null) {
            return null;
        }

        String url = JsonUtils.getStringOrDefault(json, "url", null);
        if (url == null) {
            return null;
        }

        // This one is optional. Null lets showMessage use its default button label.
        String actionText = JsonUtils.getStringOrDefault(json, "labelText", null);

        return new InfoMessage(expectedSourceId, messageLevel, text, url, actionText);
    }

    /**
     * Returns the first level whose value matches, or null when none does.
     */
    private static InfoMessage.Level getLevel(int value) {
        for (InfoMessage.Level level : InfoMessage.Level.values()) {
            if (level.getValue() == value) {
                return level;
            }
        }

        return null;
    }
}
