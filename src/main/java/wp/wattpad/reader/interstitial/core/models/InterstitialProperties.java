package wp.wattpad.reader.interstitial.core.models;

import org.json.JSONObject;

import java.util.UUID;

import wp.wattpad.util.JsonUtils;

/**
 * What every interstitial carries whatever its kind: the id of its impression.
 */
public class InterstitialProperties {
    private final String impressionId;

    public InterstitialProperties(String impressionId) {
        this.impressionId = impressionId;
    }

    /** Reads "impressionId"; a missing one gets a random id, as the other interstitials do. */
    public static InterstitialProperties fromJson(JSONObject jsonObject) {
        String impressionId = JsonUtils.getStringOrDefault(jsonObject, "impressionId", (String) null);
        return new InterstitialProperties(impressionId != null ? impressionId : UUID.randomUUID().toString());
    }

    public String getImpressionId() {
        return impressionId;
    }
}
