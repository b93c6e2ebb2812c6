package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.ProgrammaticVideoAd;
import wp.wattpad.reader.interstitial.video.models.VideoAd;
import wp.wattpad.util.JsonUtils;

/**
 * Reads the older "video_ad" shape: the ad unit and server at the top level. Null when either is
 * missing or the server is unknown.
 */
public class ProgrammaticLegacyVideoAdParser {

    public ProgrammaticVideoAd parse(JSONObject jsonObject) {
        String unitId = JsonUtils.getStringOrDefault(jsonObject, "unit_id", (String) null);
        VideoAd.Server server = VideoAd.Server.fromString(JsonUtils.getStringOrDefault(jsonObject, "server", (String) null));
        return unitId != null && server != null ? new ProgrammaticVideoAd(unitId, server) : null;
    }
}
