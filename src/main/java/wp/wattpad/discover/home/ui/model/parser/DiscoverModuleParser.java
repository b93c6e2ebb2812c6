/*
 * Extracts ad tracking URLs from a discover module's JSON "tracking" object into a
 * PromotedModuleTracking that holds impression and click URL sets. Missing nested objects are
 * passed on as null to the JsonUtils getters, and the third-party arrays are optional.
 */
package wp.wattpad.discover.home.ui.model.parser;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.discover.home.ui.model.PromotedModuleTracking;
import wp.wattpad.util.JsonUtils;

public class DiscoverModuleParser {
    public PromotedModuleTracking parseTracking(JSONObject data) {
        JSONObject tracking = JsonUtils.getJsonObjectOrDefault(data, "tracking", null);
        String internalImpressionUrl = JsonUtils.getStringOrDefault(tracking, "impressionUrl", null);
        String internalClickUrl = JsonUtils.getStringOrDefault(tracking, "clickUrl", null);

        JSONObject thirdParty = JsonUtils.getJsonObjectOrDefault(tracking, "thirdParty", null);
        JSONArray impressionUrlsJson = JsonUtils.getJsonArrayOrDefault(thirdParty, "impressionUrls", null);
        JSONArray clickUrlsJson = JsonUtils.getJsonArrayOrDefault(thirdParty, "clickUrls", null);

        // Both internal URLs are required; if either is absent the whole result is null, even when
        // third-party URLs exist.
        if (internalImpressionUrl != null && internalClickUrl != null) {
            // The internal URL comes first, followed by any third-party URLs
            Set<String> impressionUrls = new LinkedHashSet<>();
            // LinkedHashSet keeps insertion order and drops duplicates, so a third-party URL equal
            // to the internal one is kept once, in first place.
            impressionUrls.add(internalImpressionUrl);
            addUrls(impressionUrlsJson, impressionUrls);

            Set<String> clickUrls = new LinkedHashSet<>();
            clickUrls.add(internalClickUrl);
            addUrls(clickUrlsJson, clickUrls);

            return new PromotedModuleTracking(impressionUrls, clickUrls);
        } else {
            return null;
        }
    }

    /**
     * Appends each array entry in order, skipping entries for which the getter yields null; a null
     * array adds nothing.
     */
    private void addUrls(JSONArray urls, Collection<String> urlSet) {
        if (urls == null) {
            return;
        }

        for (int i = 0; i < urls.length(); i++) {
            String url = JsonUtils.getStringOrDefault(urls, i, null);
            if (url != null) {
                urlSet.add(url);
            }
        }
    }
}
