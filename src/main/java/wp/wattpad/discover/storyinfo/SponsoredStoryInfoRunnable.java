/*
 * Does the network part of a sponsored story fetch on the thread ThreadUtils.execute runs it on.
 * It builds the request body, takes the first element of the ad response, marks the story checked,
 * stores a tracker for it and answers the listener.
 */
package wp.wattpad.discover.storyinfo;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class SponsoredStoryInfoRunnable implements Runnable {
   final SponsoredStoryInfoManager manager;
   final String storyId;
   final NativeAdManager.Placement zone;
   final NativeAdManager.AdListener callback;

   SponsoredStoryInfoRunnable(SponsoredStoryInfoManager manager, String storyId, NativeAdManager.Placement zone, NativeAdManager.AdListener callback) {
      this.manager = manager;
      this.storyId = storyId;
      this.zone = zone;
      this.callback = callback;
   }

   @Override
   public void run() {
      JSONObject requestBody = this.manager.completeRequestBody(this.storyId, this.zone, this.manager.buildBasicRequestBody());
      JSONObject response = JsonUtils.getJsonObjectOrDefault(this.manager.fetchAdContent(this.storyId, requestBody, new String[]{"azk95070"}), 0, (JSONObject) null);
      Logger.log(SponsoredStoryInfoManager.LOG_TAG, "fetchSponsoredStoryAdInfo()", LogCategory.OTHER, "Got promoted story info response: " + response);
      // The story is marked checked before the response is inspected, so an empty answer also
      // stops later fetches for it.
      this.manager.addStoryToCheckedList(this.storyId);
      if (response != null) {
         synchronized (SponsoredStoryInfoManager.TRACKER_LOCK) {
            // An existing tracker is kept, so a repeat fetch does not reset its impression and
            // click flags.
            if (!this.manager.trackers.containsKey(this.storyId)) {
               String impressionUrl = JsonUtils.getStringOrDefault(response, "impressionUrl", (String) null);
               String clickUrl = JsonUtils.getStringOrDefault(response, "clickUrl", (String) null);
               // Either URL may be null when the response lacks it; it is still wrapped in a
               // one-element set.
               NativeAdManager.AdRequest tracker = new NativeAdManager.AdRequest(this.storyId, Collections.singleton(impressionUrl), Collections.singleton(clickUrl));
               this.manager.trackers.put(this.storyId, tracker);
               Logger.log(SponsoredStoryInfoManager.LOG_TAG, "fetchSponsoredStoryAdInfo()", LogCategory.OTHER, "Added new click tracker for story " + this.storyId);
            }
         }

         SponsoredStoryInfoManager.SponsoredStoryInfo info = new SponsoredStoryInfoManager.SponsoredStoryInfo(JsonUtils.getStringOrDefault(response, "sponsorName", (String) null), JsonUtils.getStringOrDefault(response, "sponsorAvatarUrl", (String) null), JsonUtils.getStringOrDefault(response, "adLabel", (String) null), JsonUtils.getStringOrDefault(response, "flightId", (String) null));
         // The listener is called directly on this thread, not posted to the UI thread.
         this.callback.onAdLoaded(info);
      } else {
         // A null response lands here with NO_PROMOTED_CONTENT, and no tracker is stored.
         this.callback.onAdFailed(NativeAdManager.AdFailureReason.NO_PROMOTED_CONTENT);
      }
   }
}
