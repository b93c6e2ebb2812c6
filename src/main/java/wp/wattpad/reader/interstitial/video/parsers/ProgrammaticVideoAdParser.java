/*
 * Extracts a ProgrammaticVideoAd from a "programmatic_video" JSON object. It reads the unit id
 * from video.unit_id.interstitial and the server name from video.server.
 */
package wp.wattpad.reader.interstitial.video.parsers;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.video.models.ProgrammaticVideoAd;
import wp.wattpad.reader.interstitial.video.models.VideoAd;
import wp.wattpad.util.JsonUtils;

public class ProgrammaticVideoAdParser
{

    public ProgrammaticVideoAdParser()
    {
    }

    public ProgrammaticVideoAd parseProgrammaticVideo(JSONObject jsonObject)
    {
        String type = JsonUtils.getStringOrDefault(jsonObject, "type", (String)null);
        JSONObject video = JsonUtils.getJsonObjectOrDefault(jsonObject, "video", (JSONObject)null);
        // All of these lookups run before the type check, so they also run for objects that are
        // then rejected.
        String unitId = JsonUtils.getStringOrDefault(JsonUtils.getJsonObjectOrDefault(video, "unit_id", (JSONObject)null), "interstitial", (String)null);
        String serverName = JsonUtils.getStringOrDefault(video, "server", (String)null);
        if (!"programmatic_video".equals(type))
        {
            return null;
        }
        // The server name must map to a VideoAd.Server. A null from fromString rejects the whole
        // ad, just as a null unitId does.
        VideoAd.Server server = VideoAd.Server.fromString(serverName);
        if (unitId != null && server != null)
        {
            return new ProgrammaticVideoAd(unitId, server);
        } else
        {
            return null;
        }
    }
}
