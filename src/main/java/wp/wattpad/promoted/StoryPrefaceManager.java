/*
 * Supplies the sponsored preface shown for a story and tracks its impression and click.
 * fetchSponsoredStoryPreface checks, in order, ad-free status, the remote feature flag,
 * connectivity and then the cache. A cache miss hands a FetchStoryPrefaceTask to ThreadUtils,
 * which calls back into completeRequestBody and fills the cache, the tracker map and the checked
 * set. Those three collections are package-visible for that task, and each is guarded by its own
 * static lock. Impression and click each post their tracker's keys once, until
 * removePrefaceTracker drops the tracker and a later fetch creates a new one.
 */
package wp.wattpad.promoted;

import androidx.collection.LruCache;

import io.reactivex.Completable;
import io.reactivex.Scheduler;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

public class StoryPrefaceManager extends NativeAdManager<StoryPrefaceManager.StoryPreface> {
    static final String TAG = "adventure";
    private static final int[] PLACEMENT_IDS = {
            318
    };
    /**
     * Stories the ad server has been asked about, including ones that returned nothing; guarded by
     * checkedLock.
     */
    final Set<String> checkedStories;
    /**
     * Holds up to 12 prefaces by count: adding a 13th story evicts the least recently used one,
     * and a get marks an entry as recently used.
     */
    final LruCache<String, StoryPreface> prefaceCache;
    private SubscriptionStatusHelper subscriptionStatus;
    private Scheduler scheduler;
    private WpFeaturesManager remoteConfig;
    /**
     * Maps story id to tracker, guarded by trackerLock; entries leave only through
     * removePrefaceTracker.
     */
    Map<String, NativeAdManager.AdRequest> prefaceTrackers;

    /**
     * The locks are static, so all instances share them even though each instance has its own
     * collections.
     */
    final static Object cacheLock = new Object();
    final static Object trackerLock = new Object();
    final static Object checkedLock = new Object();

    public StoryPrefaceManager(final SubscriptionStatusHelper adsManager, final WpFeaturesManager remoteConfig, final Scheduler ioScheduler) {
        this.subscriptionStatus = adsManager;
        this.remoteConfig = remoteConfig;
        this.scheduler = ioScheduler;
        prefaceCache = new LruCache<>(12);
        prefaceTrackers = new HashMap<>();
        checkedStories = new HashSet<>();
    }

    public boolean isChecked(final String storyId) {
        boolean checked;
        synchronized (checkedLock) {
            checked = checkedStories.contains(storyId);
        }

        return checked;
    }

    /**
     * Only the checked set changes; the story's cached preface and tracker remain.
     */
    public void removeFromCheckedList(final String storyId) {
        synchronized (checkedLock) {
            checkedStories.remove(storyId);
        }
        Logger.info(TAG, "removeStoryFromCheckedList()", LogCategory.MANAGER, "Story has been removed from checked list " + storyId);
    }
    public void removePrefaceTracker(final String storyId) {
        if (storyId == null) return;
        synchronized (trackerLock) {
            prefaceTrackers.remove(storyId);
        }
        Logger.info(TAG, "removePrefaceImpressionClickTracker()", LogCategory.MANAGER, "Impression/click tracker removed for story preface " + storyId);
    }

    public StoryPreface getCachedPreface(final String storyId) {
        synchronized (cacheLock) {
            // Returns null on a miss, including after eviction.
            return prefaceCache.get(storyId);
        }
    }

    public void registerPrefaceClick(final String storyId, final int position) {
        NativeAdManager.AdRequest tracker = null;

        // The tracker is looked up under the lock and used after the lock is released, so
        // postAdRequests runs unlocked.
        synchronized (trackerLock) {
            if (prefaceTrackers.containsKey(storyId)) {
                tracker = prefaceTrackers.get(storyId);
            }
        }

        // The finished flag limits the click post to once per tracker: a second click sees
        // isFinished() true and returns.
        if (tracker != null && !tracker.isFinished()) {
            postAdRequests(tracker.getExcludedKeys());
            tracker.markFinished();
            Logger.info(TAG, "registerPrefaceClick()", LogCategory.MANAGER, "Click tracked for story preface " + storyId);
        }
    }

    public void registerPrefaceImpression(final String storyId, final int position) {
        NativeAdManager.AdRequest tracker = null;

        synchronized (trackerLock) {
            if (prefaceTrackers.containsKey(storyId)) {
                tracker = prefaceTrackers.get(storyId);
            }
        }

        // Likewise, the loaded flag makes the impression post once per tracker.
        if (tracker != null && !tracker.isLoaded()) {
            postAdFetches(tracker.getIncludedKeys());
            tracker.markLoaded();

            Logger.info(TAG, "registerPrefaceImpression()", LogCategory.MANAGER, "Impression tracked for story preface " + storyId);
        }
    }

    public void fetchSponsoredStoryPreface(final String storyId, final NativeAdManager.Placement slot, final NativeAdManager.AdListener<StoryPreface> listener) {
        /*
         * Ad-free users get no promoted content.
         */
        if (subscriptionStatus.isAdFree()) {
            /*
             * This should happen before any network calls.
             */
            listener.onAdFailed(NativeAdManager.AdFailureReason.AD_FREE_EXPERIENCE);
            return;
        }

        /*
         * Check if Adzerk Direct is enabled
         */
        if (!remoteConfig.isEnabled(WpFeaturesManager.Feature.ADZERK_DIRECT_ENABLED)) {
            // Unlike the other failure branches, this one reaches the listener asynchronously on
            // the injected scheduler. The empty subscribe has no error handler, so an exception
            // there goes to RxJava's global error handler.
            Completable.fromAction(() -> notifyNoPromotedContent(listener))
                    .subscribeOn(scheduler)
                    .subscribe(() -> {});
            return;
        }

        /*
         * Make sure network is available. No point doing anything here if there is no connection.
         */
        if (!NetworkUtils.getInstance().isConnected()) {
            // The offline failure is reported synchronously and before the cache is checked, so a
            // cached preface is not served without a connection.
            listener.onAdFailed(NativeAdManager.AdFailureReason.NO_PROMOTED_CONTENT);
            return;
        }

        /*
         * Load ad from cache if it exists, otherwise contact Adzerk:
         */
        final StoryPreface preface = getCachedPreface(storyId);
        if (preface != null) {
            Logger.info(TAG, "fetchSponsoredStoryPreface()", LogCategory.MANAGER, "Story preface found in cache " + storyId);

            // A cache hit restores the tracker if removePrefaceTracker had dropped it, so the
            // preface's impression and click can be posted again.
            synchronized (trackerLock) {
                if (!prefaceTrackers.containsKey(storyId)) {
                    prefaceTrackers.put(storyId, new NativeAdManager.AdRequest(storyId,
                            Collections.singleton(preface.getImpressionUrl()),
                            Collections.singleton(preface.getClickUrl())
                    ));

                    Logger.info(TAG, "fetchSponsoredStoryPreface()", LogCategory.MANAGER, "Added new impression/click tracker for story preface " + storyId);
                }
            }

            // On a hit the listener runs on the calling thread; on a miss it runs on whatever
            // thread runs the task.
            listener.onAdLoaded(preface);
        } else {
            /*
             * Use a background thread to do all the heavy lifting:
             */
            Logger.info(TAG, "fetchSponsoredStoryPreface()", LogCategory.MANAGER, "Checking ad server for story preface " + storyId);
            // The task fills the cache, so a later call for the same story finds it there unless
            // it was evicted.
            ThreadUtils.execute(new FetchStoryPrefaceTask(this, storyId, slot, listener));
        }
    }

    private static void notifyNoPromotedContent(NativeAdManager.AdListener<StoryPreface> listener) {
        listener.onAdFailed(NativeAdManager.AdFailureReason.NO_PROMOTED_CONTENT);
    }

    /**
     * Edits the first object of the body's placements array in place and returns the same body, so
     * that array must exist and hold an object. For slot placement id 5 and story 123, the
     * placement gains divName, zoneIds [5], adTypes [318] and properties {"storyId":"123"}.
     */
    public JSONObject completeRequestBody(final String storyId, final NativeAdManager.Placement slot, final JSONObject requestBody) {
        final JSONArray placements = JsonUtils.getJsonArrayOrDefault(requestBody, "placements", null);
        final JSONObject placement = JsonUtils.getJsonObjectOrDefault(placements, 0, null);
        final JSONArray zoneIds = new JSONArray();
        final JSONArray adTypes = new JSONArray();
        final JSONObject properties = new JSONObject();

        // This div name is the one FetchStoryPrefaceTask passes to fetchAdContent.
        JsonUtils.putString(placement, "divName", "azk10447");

        zoneIds.put(slot.getPlacementId());
        // adTypes gets one entry per element of PLACEMENT_IDS, which here holds one.
        for (int adTypeId : PLACEMENT_IDS) {
            adTypes.put(adTypeId);
        }

        JsonUtils.putJsonArray(placement, "zoneIds", zoneIds);
        JsonUtils.putJsonArray(placement, "adTypes", adTypes);

        JsonUtils.putString(properties, "storyId", storyId);
        JsonUtils.putJsonObject(placement, "properties", properties);

        Logger.verbose(TAG, "completeRequestBody()", LogCategory.MANAGER, "Complete request POST body: " + requestBody);
        return requestBody;
    }

    /**
     * Records the flight of a preface that loaded for the story but could not be shown: it is
     * reported as not rendered, with the flight and the story.
     */
    public void track(final String storyId, final String flightId) {
        Logger.info(TAG, "track()", LogCategory.MANAGER, "Story preface not shown for " + storyId + " flight " + flightId);
        // The story id fills the ad id argument and the flight id fills the message argument.
        reportIncompleteRender(storyId, flightId);
    }

    public void reportIncompleteRender(final String adId, final String message) {
        // failureReporter is inherited from NativeAdManager; the failure is tagged as an
        // incomplete render under this manager's div name.
        failureReporter.reportFailure(
                NativeAdManager.FailureReporter.FailureType.AD_FAILURE_TYPE_INCOMPLETE_RENDER,
                "azk10447", message, adId
        );
    }

    /**
     * A view of one placement from the ad server response; its fields are set only in the
     * constructor and exposed through getters.
     */
    public static class StoryPreface {
        private String sponsorName;
        private String adLabel;
        private String sponsorAvatarUrl;
        private String sponsorImageUrl;
        private String sponsorMessage;

        private String campaignId;
        private String impressionUrl;
        private String clickUrl;
        private String flightId;

        /**
         * Each field is read from its same-named key with null as the default, so a missing key
         * leaves that field null.
         */
        public StoryPreface(final JSONObject placement) {

            sponsorName = JsonUtils.getStringOrDefault(placement, "sponsorName", null);
            adLabel = JsonUtils.getStringOrDefault(placement, "adLabel", null);
            sponsorAvatarUrl = JsonUtils.getStringOrDefault(placement, "sponsorAvatarUrl", null);
            sponsorImageUrl = JsonUtils.getStringOrDefault(placement, "sponsorImageUrl", null);
            sponsorMessage = JsonUtils.getStringOrDefault(placement, "sponsorMessage", null);

            campaignId = JsonUtils.getStringOrDefault(placement, "campaignId", null);
            impressionUrl = JsonUtils.getStringOrDefault(placement, "impressionUrl", null);
            clickUrl = JsonUtils.getStringOrDefault(placement, "clickUrl", null);
            flightId = JsonUtils.getStringOrDefault(placement, "flightId", null);
        }

        /*
         * Not defined as @Nullable.
         */
        public String getSponsorName() {
            return sponsorName;
        }

        /*
         * Not defined as @Nullable.
         */
        public String getSponsorAvatarUrl() {
            return sponsorAvatarUrl;
        }

        /*
         * Not defined as @Nullable.
         */
        public String getSponsorImageUrl() {
            return sponsorImageUrl;
        }

        /*
         * Not defined as @Nullable.
         */
        public String getSponsorMessage() { return sponsorMessage; }

        /*
         * Not defined as @Nullable.
         */
        public String getAdLabel() {
            return adLabel;
        }

        public String getCampaignId() {
            return campaignId;
        }

        /*
         * Not defined as @Nullable.
         */
        public String getImpressionUrl() { return impressionUrl; }

        /*
         * Not defined as @Nullable.
         */
        public String getClickUrl() { return clickUrl; }

        public String getFlightId() {
            return flightId;
        }
    }
}
