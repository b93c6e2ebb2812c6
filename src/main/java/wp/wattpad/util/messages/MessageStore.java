/*
 * Persists one informational message as its raw JSON string under a single preference key, and
 * parses it again through MessageParser on every load, so each save replaces the previous message.
 * Whether a message was shown is kept in a separate boolean key per message id. A new message with
 * a different id therefore starts unshown, while flags for older ids remain set.
 */
package wp.wattpad.util.messages;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;

/**
 * Class providing access to a stored informational message.
 */
public class MessageStore {
    private final MessageParser parser;
    private final PreferenceStore prefs;

    public MessageStore(MessageParser parser, PreferenceStore prefs) {
        Intrinsics.checkParameterIsNotNull(parser, "parser");
        Intrinsics.checkParameterIsNotNull(prefs, "prefs");

        this.parser = parser;
        this.prefs = prefs;
    }

    public InfoMessage loadMessage() {
        // Null comes back when nothing was saved, when the string isn't a JSON object, or when the
        // parser rejects it.
        String contents = this.prefs.getString(MessagePrefs.getPrefsType(), "app_info_snackbar_params", null);
        if (contents != null) {
            JSONObject json = JsonUtils.jsonObjectFromString(contents);
            if (json != null) {
                return parser.parseMessage(json);
            }
        }

        return null;
    }

    public void saveMessage(JSONObject obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");

        this.prefs.putString(MessagePrefs.getPrefsType(), "app_info_snackbar_params", obj.toString());
    }

    public boolean wasShown(InfoMessage params) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        // An id that was never marked reads as not shown.
        return this.prefs.getBoolean(MessagePrefs.getPrefsType(), shownKey(params), false);
    }

    public void markShown(InfoMessage params) {
        Intrinsics.checkParameterIsNotNull(params, "params");
        this.prefs.putBoolean(
                MessagePrefs.getPrefsType(),
                shownKey(params),
                true);
    }

    private String shownKey(InfoMessage params) {
        // A message with id 42 maps to "app_info_snackbar_shown_42".
        return "app_info_snackbar_shown_" + params.getId();
    }

}
