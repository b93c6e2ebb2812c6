/*
 * Serves promoted reading-list items. fetchPromotedList either fails fast or starts a background
 * fetch, and buildRequestBody fills in the first placement of a basic request body. Fetched items
 * are tracked per list id in a map guarded by a static lock. An impression or a sponsor click each
 * acts on a tracker at most once: it posts the tracker's stored keys and then marks the tracker so
 * repeats are ignored. removeImpressionTracker drops a tracker so that a later fetch can register
 * a new one.
 */
package wp.wattpad.readinglist;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

public class PromotedReadingListAdManager extends NativeAdManager<JSONObject> {
    static final String TAG = "article";
    private static final int[] adTypeIds = {318};
    /**
     * Static, so every instance shares it. After construction, each read and write of trackers
     * goes through it.
     */
    static final Object lock = new Object();
    private SubscriptionStatusHelper subscriptions;
    private WpFeaturesManager featureFlags;
    private io.reactivex.Scheduler scheduler;
    /**
     * Keyed by reading-list id. It holds at most one tracker per list, because adding never
     * replaces an existing entry.
     */
    Map<String, NativeAdManager.AdRequest> trackers;

    public PromotedReadingListAdManager(SubscriptionStatusHelper subscriptionStatusHelper, WpFeaturesManager wpFeaturesManager, io.reactivex.Scheduler scheduler) {
        this.subscriptions = subscriptionStatusHelper;
        this.featureFlags = wpFeaturesManager;
        this.scheduler = scheduler;
        this.trackers = new HashMap();
    }

    public void fetchPromotedList(String listId, NativeAdManager.Placement request, NativeAdManager.AdListener<JSONObject> listener) {
        // The checks run in order. Subscribers get AD_FREE_EXPERIENCE, a disabled feature flag
        // gives NO_PROMOTED_CONTENT, and only when both checks pass does a network fetch run.
        if (this.subscriptions.isSubscribed()) {
            ThreadUtils.post(() -> listener.onAdFailed(NativeAdManager.AdFailureReason.AD_FREE_EXPERIENCE));
        } else if (!this.featureFlags.isEnabled(WpFeaturesManager.Feature.ADZERK_DIRECT_ENABLED)) {
            // The empty completion callback only triggers the Completable. The listener itself is
            // called on the injected scheduler, not on the caller's thread.
            io.reactivex.Completable.fromAction(() -> notifyNoPromotedContent(listener)).subscribeOn(this.scheduler).subscribe(() -> {
            });
        } else {
            ThreadUtils.execute(new FetchPromotedListTask(this, listId, request, listener));
        }
    }

    private static void notifyNoPromotedContent(NativeAdManager.AdListener listener) {
        listener.onAdFailed(NativeAdManager.AdFailureReason.NO_PROMOTED_CONTENT);
    }

    public JSONObject buildRequestBody(String listId, NativeAdManager.Placement request, JSONObject requestBody) {
        // Edits requestBody in place and returns the same object. It expects a "placements" array
        // and fills in that array's first object.
        JSONObject placement = JsonUtils.getJsonObjectOrDefault(JsonUtils.getJsonArrayOrDefault(requestBody, "placements", (JSONArray) null), 0, (JSONObject) null);
        JSONArray zoneIds = new JSONArray();
        JSONArray adTypes = new JSONArray();
        JsonUtils.putString(placement, "divName", "azk1519");
        zoneIds.put(request.getPlacementId());
        // adTypes receives one entry per element of adTypeIds, in order.
        for (int i : adTypeIds) {
            adTypes.put(i);
        }
        JsonUtils.putJsonArray(placement, "zoneIds", zoneIds);
        JsonUtils.putJsonArray(placement, "adTypes", adTypes);
        JSONObject properties = new JSONObject();
        JsonUtils.putString(properties, "readingListId", listId);
        JsonUtils.putJsonObject(placement, "properties", properties);
        Logger.verbose(TAG, "completeRequestBody()", LogCategory.OTHER, "Complete request POST body: " + requestBody);
        return requestBody;
    }

    public void removeImpressionTracker(String listId) {
        if (listId == null) {
            return;
        }
        synchronized (lock) {
            // After removal, the next fetch for this list can store a fresh tracker; the add
            // method would otherwise keep the old one.
            this.trackers.remove(listId);
        }
        String tag = TAG;
        Logger.info(tag, "removeReadingListImpressionClickTracker()", LogCategory.MANAGER, "Impression/click tracker for reading list " + listId + " removed");
    }

    public void registerImpression(String listId, int position) {
        NativeAdManager.AdRequest tracker;
        synchronized (lock) {
            tracker = this.trackers.get(listId);
        }
        // A null tracker means nothing was fetched for this list, so no impression is sent. The
        // isLoaded check means repeated impressions for the same list post the keys only once.
        if (tracker != null && !tracker.isLoaded()) {
            postAdFetches(tracker.getIncludedKeys());
            tracker.markLoaded();
            String tag = TAG;
            Logger.info(tag, "registerImpression()", LogCategory.MANAGER, "Impression marked for reading list " + listId);
        }
    }

    public void registerSponsorClick(String listId, int position) {
        NativeAdManager.AdRequest tracker;
        synchronized (lock) {
            tracker = this.trackers.get(listId);
        }
        // Works like registerImpression but with its own finished flag, so a sponsor click is
        // posted at most once per tracker, whatever the impression state.
        if (tracker != null && !tracker.isFinished()) {
            postAdRequests(tracker.getExcludedKeys());
            tracker.markFinished();
            String tag = TAG;
            Logger.info(tag, "registerSponsorClick()", LogCategory.MANAGER, "Sponsor profile click marked for reading list " + listId);
        }
    }

    /**
     * A promoted list's custom event: a tap on its curator's profile counts as the sponsor click.
     */
    public void trackEvent(String listId, wp.wattpad.ads.adzerk.AdzerkEvent event) {
        if (event == wp.wattpad.ads.adzerk.AdzerkEvent.PROFILE_CLICK) {
            registerSponsorClick(listId, 0);
        }
    }

    public void reportRenderFailure(String listId, String flightId) {
        // Reports an incomplete render using the same div name the request body sends, together
        // with the flight id and the list id.
        this.failureReporter.reportFailure(NativeAdManager.FailureReporter.FailureType.AD_FAILURE_TYPE_INCOMPLETE_RENDER, "azk1519", flightId, listId);
    }

    /**
     * Static and package-visible so FetchPromotedListTask can register trackers. A null list id is
     * ignored, and an existing tracker is kept, so fetching the same list again does not reset its
     * impression or click state.
     */
    static void addReadingListImpressionClickTracker(PromotedReadingListAdManager adManager, String listId, Set impressionUrls, Set clickUrls) {
        if (listId != null) {
            synchronized (lock) {
                if (!adManager.trackers.containsKey(listId)) {
                    adManager.trackers.put(listId, new NativeAdManager.AdRequest(listId, impressionUrls, clickUrls));
                    Logger.info(TAG, "addReadingListImpressionClickTracker()", LogCategory.MANAGER, "New impression/click tracker added for reading list " + listId);
                }
            }
        }
    }
}
