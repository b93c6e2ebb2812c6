/*
 * Reads a direct-sold video ad from the newer JSON shape, where the VAST tag sits inside a "video"
 * object instead of at the top level as in the legacy parser. The ad it builds carries
 * "direct_sold_video_v2" as its second argument, where the legacy parser passes
 * "direct_sold_video".
 */
package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.CustomVideoAd;
import wp.wattpad.util.JsonUtils;

/** Reads a direct-sold video's VAST tag at video.vast_url; null without one. */
public class CustomVideoAdParser {

    public CustomVideoAd parse(JSONObject jsonObject) {
        // A missing "video" object comes back as null and leads to a null result.
        JSONObject video = JsonUtils.getJsonObjectOrDefault(jsonObject, "video", (JSONObject) null);
        String vastUrl = JsonUtils.getStringOrDefault(video, "vast_url", (String) null);
        return vastUrl != null ? new CustomVideoAd(vastUrl, "direct_sold_video_v2") : null;
    }
}
