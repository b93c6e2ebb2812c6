package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.MobileVideoAd;
import wp.wattpad.util.JsonUtils;

/** Reads the ad unit of a mobile interstitial at video.unit_id.interstitial; null without one. */
public class MobileVideoAdParser {

    public MobileVideoAd parse(JSONObject jsonObject) {
        JSONObject video = JsonUtils.getJsonObjectOrDefault(jsonObject, "video", (JSONObject) null);
        String unitId = JsonUtils.getStringOrDefault(JsonUtils.getJsonObjectOrDefault(video, "unit_id", (JSONObject) null), "interstitial", (String) null);
        return unitId != null ? new MobileVideoAd(unitId) : null;
    }
}
