package wp.wattpad.vc.models;

import org.json.JSONObject;

/** The server's paid-content description of one story and its parts, as sent. */
public final class PaidContentMetadata {
    private final JSONObject json;

    public PaidContentMetadata(JSONObject json) {
        this.json = json;
    }

    public JSONObject getJson() {
        return json;
    }
}
