/*
 * Fetches and tracks the promotion shown on a story's info screen. fetchSponsoredStoryAdInfo
 * filters out checked stories, premium users and a disabled feature; otherwise it hands the work
 * to SponsoredStoryInfoRunnable. That runnable builds the request with completeRequestBody, marks
 * the story checked and stores a tracker in trackers. registerImpression and
 * registerStoryInfoClick then post through that tracker once each. The checked set and the
 * trackers are shared across threads, each guarded by its own lock.
 */
package wp.wattpad.discover.storyinfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.JsonObjectConverter;
import wp.wattpad.util.threading.ThreadUtils;

public class SponsoredStoryInfoManager extends NativeAdManager<SponsoredStoryInfoManager.SponsoredStoryInfo> {
   static final String LOG_TAG;
   private static final int[] AD_TYPES;
   /**
    * Guards trackers; it is package-visible so SponsoredStoryInfoRunnable can insert under the
    * same lock.
    */
   static final Object TRACKER_LOCK = new Object();
   private static final Object CHECKED_STORIES_LOCK = new Object();
   private final ConnectionUtils connectionUtils;
   /**
    * Story ids already fetched, whether or not a promotion came back; guarded by
    * CHECKED_STORIES_LOCK.
    */
   private Set<String> checkedStories;
   private SubscriptionStatusHelper subscriptionManager;
   private final Scheduler ioScheduler;
   private final Scheduler uiScheduler;
   private final WpFeaturesManager featuresManager;
   Map<String, AdRequest> trackers;

   public SponsoredStoryInfoManager(SubscriptionStatusHelper subscriptionManager, ConnectionUtils connectionUtils, Scheduler ioScheduler, Scheduler uiScheduler, WpFeaturesManager featuresManager) {
      this.subscriptionManager = subscriptionManager;
      this.connectionUtils = connectionUtils;
      this.ioScheduler = ioScheduler;
      this.uiScheduler = uiScheduler;
      this.featuresManager = featuresManager;
      this.trackers = new HashMap<>();
      this.checkedStories = new HashSet<>();
   }

   private static void notifyNoPromotedContent(AdListener callback) {
      callback.onAdFailed(AdFailureReason.NO_PROMOTED_CONTENT);
   }

   /**
    * Called by SponsoredStoryInfoRunnable after each fetch, so the next fetchSponsoredStoryAdInfo
    * for the same id is skipped.
    */
   public void addStoryToCheckedList(String storyId) {
      synchronized (CHECKED_STORIES_LOCK) {
         this.checkedStories.add(storyId);
      }
   }

   /**
    * A story already in the checked set gets no callback at all, so a second call for the same
    * story returns silently until removeStoryFromCheckedList clears it.
    */
   public void fetchSponsoredStoryAdInfo(String storyId, Placement zone, AdListener<SponsoredStoryInfo> callback) {
      if (!this.isStoryInCheckedList(storyId)) {
         if (this.subscriptionManager.isPremium()) {
            // The premium and feature-off cases both report NO_PROMOTED_CONTENT: the first is
            // posted through ThreadUtils, the second runs on the ui scheduler.
            ThreadUtils.runOnUiThread(() -> notifyNoPromotedContent(callback));
         } else if (!this.featuresManager.isEnabled(WpFeaturesManager.Feature.ADZERK_DIRECT_ENABLED)) {
            Completable.fromAction(() -> notifyNoPromotedContent(callback)).subscribeOn(this.uiScheduler).subscribe(() -> onCompleted());
         } else {
            ThreadUtils.execute(new SponsoredStoryInfoRunnable(this, storyId, zone, callback));
         }
      }
   }

   /**
    * Fills the first entry of requestBody's "placements" array in place and returns the same
    * object. Example: zone id Z and story "s1" give that placement zoneIds [Z], adTypes holding
    * each AD_TYPES value, properties {"storyId":"s1"}, and the divName.
    */
   public JSONObject completeRequestBody(String storyId, Placement zone, JSONObject requestBody) {
      JSONObject placement = JsonUtils.getJsonObjectOrDefault(JsonUtils.getJsonArrayOrDefault(requestBody, "placements", (JSONArray) null), 0, (JSONObject) null);
      JSONArray zoneIds = new JSONArray();
      JSONArray adTypes = new JSONArray();
      JsonUtils.putSafe(placement, "divName", "azk95070");
      zoneIds.put(zone.getPlacementId());
      for (int adType : AD_TYPES) {
         adTypes.put(adType);
      }
      JsonUtils.putSafe(placement, "zoneIds", zoneIds);
      JsonUtils.putSafe(placement, "adTypes", adTypes);
      JSONObject properties = new JSONObject();
      JsonUtils.putSafe(properties, "storyId", storyId);
      JsonUtils.putSafe(placement, "properties", properties);
      Logger.verbose(LOG_TAG, "completeRequestBody()", LogCategory.MANAGER, "Complete request POST body: " + requestBody);
      return requestBody;
   }

   public boolean isStoryInCheckedList(String storyId) {
      synchronized (CHECKED_STORIES_LOCK) {
         return this.checkedStories.contains(storyId);
      }
   }

   public void removeStoryFromCheckedList(String storyId) {
      synchronized (CHECKED_STORIES_LOCK) {
         this.checkedStories.remove(storyId);
      }

      Logger.log(LOG_TAG, "removeStoryFromCheckedList()", LogCategory.MANAGER, "Removed story " + storyId + " from checked list");
   }

   /**
    * A promotion fetched for the story but never shown (its screen went away): the story is
    * unchecked and its tracker dropped, so a later visit asks for the promotion again.
    */
   public void discardPromotion(String storyId, String flightId) {
      removeStoryFromCheckedList(storyId);
      removeImpressionClickTracker(storyId);
      Logger.log(LOG_TAG, "discardPromotion()", LogCategory.MANAGER, "Discarded flight " + flightId + " for story " + storyId);
   }

   /**
    * After this, registerImpression and registerStoryInfoClick for the story find no tracker and
    * do nothing, until a later fetch stores a fresh one.
    */
   public void removeImpressionClickTracker(String storyId) {
      synchronized (TRACKER_LOCK) {
         this.trackers.remove(storyId);
      }

      Logger.log(LOG_TAG, "removeImpressionClickTracker()", LogCategory.MANAGER, "Removed impression/click tracker for story " + storyId);
   }

   /**
    * The tracker's included keys are posted only on the first impression. markLoaded makes later
    * calls for the same story do nothing, and a story with no tracker is ignored.
    */
   public void registerImpression(String storyId, int position) {
      AdRequest tracker;
      synchronized (TRACKER_LOCK) {
         tracker = this.trackers.get(storyId);
      }

      if (tracker != null && !tracker.isLoaded()) {
         postAdFetches(tracker.getIncludedKeys());
         tracker.markLoaded();
         Logger.log(LOG_TAG, "registerImpression()", LogCategory.MANAGER, "Impression marked for sponsored story info: " + storyId);
      }
   }

   /**
    * Same one-shot pattern for the click, using the excluded keys and the finished flag.
    */
   public void registerStoryInfoClick(String storyId, int position) {
      AdRequest tracker;
      synchronized (TRACKER_LOCK) {
         tracker = this.trackers.get(storyId);
      }

      if (tracker != null && !tracker.isFinished()) {
         postAdRequests(tracker.getExcludedKeys());
         tracker.markFinished();
         Logger.log(LOG_TAG, "registerStoryInfoClick()", LogCategory.MANAGER, "Click marked for sponsored story info: " + storyId);
      }
   }

   public void reportAdFailure(String storyId, String details) {
      // Reports under the same div name that completeRequestBody writes into the placement.
      failureReporter.reportFailure(FailureReporter.FailureType.AD_FAILURE_TYPE_INCOMPLETE_RENDER, "azk95070", details, storyId);
   }

   /**
    * The request runs on the io scheduler when subscribed. The Single emits true only when
    * safe_for is 1, emits false when it is 0 or absent, and errors when the response is null.
    */
   public Single<Boolean> checkSafeForStory(String storyId) {
      return Single.fromCallable(() -> fetchSafeForResponse(storyId)).subscribeOn(this.ioScheduler).map(response -> parseSafeFor(response));
   }

   private JSONObject fetchSafeForResponse(String storyId) throws JSONException {
      HttpUrl url = HttpUrl.get(UrlManager.getStorySafeForUrl(storyId));
      Request request = new Request.Builder().url(url).get().build();
      JSONObject response = this.connectionUtils.executeRequest(request, new JsonObjectConverter());
      if (response == null) {
         throw new JSONException("Found empty response.");
      }
      return response;
   }

   private static Boolean parseSafeFor(JSONObject response) {
      return JsonUtils.getIntOrDefault(response, "safe_for", 0) == 1;
   }

   // Nothing left to do once the callback has been told there is no promoted content.
   private static void onCompleted() {}

   static {
      LOG_TAG = "report";
      AD_TYPES = new int[]{318};
   }

   /**
    * Filled by SponsoredStoryInfoRunnable from the ad response with null defaults, so any field
    * may be null.
    */
   public static class SponsoredStoryInfo {
      private String sponsorName;
      private String sponsorAvatarUrl;
      private String adLabel;
      private String flightId;

      public SponsoredStoryInfo(String sponsorName, String sponsorAvatarUrl, String adLabel, String flightId) {
         this.sponsorName = sponsorName;
         this.sponsorAvatarUrl = sponsorAvatarUrl;
         this.adLabel = adLabel;
         this.flightId = flightId;
      }

      public String getSponsorName() {
         return this.sponsorName;
      }

      public String getSponsorAvatarUrl() {
         return this.sponsorAvatarUrl;
      }

      public String getAdLabel() {
         return this.adLabel;
      }

      public String getFlightId() {
         return this.flightId;
      }
   }
}
