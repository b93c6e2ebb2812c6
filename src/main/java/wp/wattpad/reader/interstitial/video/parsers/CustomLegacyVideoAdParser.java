package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.CustomVideoAd;
import wp.wattpad.util.JsonUtils;

/** Reads the older direct-sold shape: the VAST tag at the top level; null without one. */
public class CustomLegacyVideoAdParser {

    public CustomVideoAd parse(JSONObject jsonObject) {
        String vastUrl = JsonUtils.getStringOrDefault(jsonObject, "vast_url", (String) null);
        return vastUrl != null ? new CustomVideoAd(vastUrl, "direct_sold_video") : null;
    }
}
