/*
 * Runs on a worker thread to fetch one promoted reading-list item. It has the ad manager build a
 * request body for the list and placement, fetches the content, and keeps only the first returned
 * object. When an object comes back, its impression and click URLs are registered with the manager
 * as a tracker keyed by list id, and then the listener receives the object. Otherwise the listener
 * is told there is no promoted content.
 */
package wp.wattpad.readinglist;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class FetchPromotedListTask implements Runnable {
    final PromotedReadingListAdManager adTracker;
    final NativeAdManager.AdListener callback;
    final String listId;
    final NativeAdManager.Placement request;

    FetchPromotedListTask(PromotedReadingListAdManager adManager, String str, NativeAdManager.Placement adRequest, NativeAdManager.AdListener adListener) {
        this.adTracker = adManager;
        this.listId = str;
        this.request = adRequest;
        this.callback = adListener;
    }

    @Override
    public void run() {
        JSONObject requestBody = this.adTracker.buildRequestBody(this.listId, this.request, this.adTracker.buildBasicRequestBody());
        // Only index 0 of the fetched array is looked at. When nothing is there, the default null
        // is used, which sends control to the failure branch below.
        JSONObject jsonObjectOrDefault = JsonUtils.getJsonObjectOrDefault(this.adTracker.fetchAdContent(this.listId, requestBody, new String[]{"azk1519"}), 0, (JSONObject) null);
        String str2 = PromotedReadingListAdManager.TAG;
        Logger.info(str2, "fetchReadingListAdConfiguration()", LogCategory.OTHER, "Got promoted reading list response: " + jsonObjectOrDefault);
        if (jsonObjectOrDefault != null) {
            String stringOrDefault = JsonUtils.getStringOrDefault(jsonObjectOrDefault, "impressionUrl", (String) null);
            String stringOrDefault2 = JsonUtils.getStringOrDefault(jsonObjectOrDefault, "clickUrl", (String) null);
            // Each URL is wrapped as a one-element set, so a URL missing from the response goes in
            // as a set holding null. The tracker is registered before the listener runs, so
            // impressions the listener reports can find it.
            PromotedReadingListAdManager.addReadingListImpressionClickTracker(this.adTracker, this.listId, Collections.singleton(stringOrDefault), Collections.singleton(stringOrDefault2));
            this.callback.onAdLoaded(jsonObjectOrDefault);
            return;
        }
        this.callback.onAdFailed(NativeAdManager.AdFailureReason.NO_PROMOTED_CONTENT);
    }
}
