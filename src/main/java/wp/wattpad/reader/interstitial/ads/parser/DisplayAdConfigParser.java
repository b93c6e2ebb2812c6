/*
 * Turns a JSON ad description into a DisplayAdConfig, or returns null when it does not describe a
 * usable display ad. Every field is read first. The checks then run in order: type, then the three
 * unit ids, then the server. Only the two slot ids may be missing.
 */
package wp.wattpad.reader.interstitial.ads.parser;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.ads.model.DisplayAdConfig;
import wp.wattpad.util.JsonUtils;

public class DisplayAdConfigParser {

    public DisplayAdConfigParser() {}

    public DisplayAdConfig parse(JSONObject object) {
        String type = JsonUtils.getStringOrDefault(object, "type", null);

        JSONObject adObject = JsonUtils.getJsonObjectOrDefault(object, "ad", null);
        JSONObject unitIdObject = JsonUtils.getJsonObjectOrDefault(adObject, "unit_id", null);
        String unitIdBox = JsonUtils.getStringOrDefault(unitIdObject, "box", null);
        String unitIdBanner = JsonUtils.getStringOrDefault(unitIdObject, "banner", null);
        String unitIdLeaderboard = JsonUtils.getStringOrDefault(unitIdObject, "leaderboard", null);
        JSONObject slotIdObject = JsonUtils.getJsonObjectOrDefault(adObject, "slot_id_tam", null);
        String slotIdBox = JsonUtils.getStringOrDefault(slotIdObject, "box", null);
        String slotIdBanner = JsonUtils.getStringOrDefault(slotIdObject, "banner", null);
        String server = JsonUtils.getStringOrDefault(adObject, "server", null);

        if (!"display_ad".equals(type)) {
            return null;
        }

        // Box, banner and leaderboard unit ids are required. The TAM slot ids under slot_id_tam
        // are optional and can reach the config as null.
        if (unitIdBox == null || unitIdBanner == null || unitIdLeaderboard == null) {
            return null;
        }

        // Matching is exact and case-sensitive: "dfp" gives 1 and "mopub" gives 2. Any other
        // value, including a missing server or "DFP", rejects the whole config rather than falling
        // back to a default.
        int intServer;
        if ("dfp".equals(server)) {
            intServer = wp.wattpad.reader.interstitial.ads.model.AdConfig.AdServer.DFP;
        } else if ("mopub".equals(server)) {
            intServer = wp.wattpad.reader.interstitial.ads.model.AdConfig.AdServer.MOPUB;
        } else {
            return null;
        }

        return new DisplayAdConfig(unitIdBox, unitIdBanner, unitIdLeaderboard, slotIdBox, slotIdBanner,
                intServer);
    }

}
