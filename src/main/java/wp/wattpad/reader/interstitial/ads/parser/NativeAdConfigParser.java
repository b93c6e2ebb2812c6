/*
 * Turns a JSON ad description into a NativeAdConfig. It returns null unless the type is native_ad,
 * a native unit id is present under ad.unit_id, and the server is exactly dfp or mopub.
 */
package wp.wattpad.reader.interstitial.ads.parser;

import org.json.JSONObject;

import wp.wattpad.reader.interstitial.ads.model.NativeAdConfig;
import wp.wattpad.util.JsonUtils;

public class NativeAdConfigParser {

    public NativeAdConfigParser() {}

    public NativeAdConfig parse(JSONObject object) {
        String type = JsonUtils.getStringOrDefault(object, "type", null);

        JSONObject adObject = JsonUtils.getJsonObjectOrDefault(object, "ad", null);
        JSONObject unitIdObject = JsonUtils.getJsonObjectOrDefault(adObject, "unit_id", null);
        String unitIdNative = JsonUtils.getStringOrDefault(unitIdObject, "native", null);
        String server = JsonUtils.getStringOrDefault(adObject, "server", null);

        if (!"native_ad".equals(type)) {
            return null;
        }

        if (unitIdNative == null) {
            return null;
        }

        // Only these two exact lowercase strings map to AdServer codes; a missing or differently
        // cased server yields null.
        int intServer;
        if ("dfp".equals(server)) {
            intServer = wp.wattpad.reader.interstitial.ads.model.AdConfig.AdServer.DFP;
        } else if ("mopub".equals(server)) {
            intServer = wp.wattpad.reader.interstitial.ads.model.AdConfig.AdServer.MOPUB;
        } else {
            return null;
        }

        return new NativeAdConfig(unitIdNative, intServer);
    }

}
