/*
 * Handles the reader loading screen ad for stories. fetchReaderLoadingAd answers the listener with
 * a failure reason in both branches: ad-free for premium users and no promoted content otherwise.
 * Impression and click calls look up a per-story tracker in a static map under trackerLock and
 * post its keys once per tracker, guarded by its loaded or finished flag.
 * removeImpressionClickTracker drops that entry, and the maximum wait time is read from server key
 * values into a static field.
 */
package wp.wattpad.promoted;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.ads.subscription.SubscriptionStatusHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

public class ReaderLoadingAdManager extends NativeAdManager<ReaderLoadingAdManager.ReaderLoadingAd> {
    private static final String TAG = "book";

    private static final int[] READER_AD_IDS = new int[] {
            318
    };

    /**
     * This field is static, so every instance shares the value; it is 0 until
     * setMaxReaderLoadingWaitTime finds the key.
     */
    private static int maxReaderLoadingWaitTime;
    /**
     * Maps story id to tracker; lookups and removals run under trackerLock.
     */
    private static Map<String, NativeAdManager.AdRequest> readerTrackers;

    private final static Object trackerLock = new Object();

    private SubscriptionStatusHelper subscriptionStatus;
    private NativeAdManager.FailureReporter renderFailureReporter;

    public ReaderLoadingAdManager(final SubscriptionStatusHelper adsManager) {
        renderFailureReporter = new NativeAdManager.FailureReporter();
        subscriptionStatus = adsManager;
        readerTrackers = new HashMap<>();
    }

    public void fetchReaderLoadingAd(final String storyId, final NativeAdManager.AdSlot slot, final NativeAdManager.AdListener<ReaderLoadingAd> listener) {
        /*
         * Ad-free users get no promoted content.
         */
        if (subscriptionStatus.isPremium()) {
            listener.onAdFailed(NativeAdManager.AdFailureReason.AD_FREE_EXPERIENCE);
            return;
        }

        listener.onAdFailed(NativeAdManager.AdFailureReason.NO_PROMOTED_CONTENT);
    }

    public void registerReaderLoadingImpression(final String storyId, final int position) {
        NativeAdManager.AdRequest tracker = null;
        // Only the lookup is locked; postAdFetches runs after the lock is released.
        synchronized (trackerLock) {
            if (readerTrackers.containsKey(storyId)) {
                tracker = readerTrackers.get(storyId);
            }
        }

        // The loaded flag makes a repeat impression for the same tracker a no-op: the first call
        // posts and marks it, and the second sees isLoaded() true and skips.
        if (tracker != null && !tracker.isLoaded()) {
            postAdFetches(tracker.getIncludedKeys());
            tracker.markLoaded();

            Logger.info(TAG, "registerReaderLoadingImpression()", LogCategory.MANAGER, "Impression tracked for reader loading screen " + storyId);
        }
    }

    public void registerReaderLoadingClick(final String storyId, final int position) {
        if (storyId == null) return;
        
        NativeAdManager.AdRequest tracker = null;
        synchronized (trackerLock) {
            if (readerTrackers.containsKey(storyId)) {
                tracker = readerTrackers.get(storyId);
            }
        }
        // Same pattern as impressions, but keyed on the finished flag and posting the excluded
        // keys instead.
        if (tracker != null && !tracker.isFinished()) {
            postAdRequests(tracker.getExcludedKeys());
            tracker.markFinished();

            Logger.info(TAG, "registerReaderLoadingClick()", LogCategory.MANAGER, "Click tracked for reader loading screen " + storyId);
        }
    }

    public void reportIncompleteRender(final String adId, final String message) {
        // Reported as an incomplete render, carrying the caller's message, the ad id and a fixed
        // div name.
        renderFailureReporter.reportFailure(
                NativeAdManager.FailureReporter.FailureType.AD_FAILURE_TYPE_INCOMPLETE_RENDER,
                "azk28622", message, adId
        );
    }

    public void setMaxReaderLoadingWaitTime(final JSONObject keyValues) {
        // A missing key sets the wait time to 0 rather than keeping the previous value.
        maxReaderLoadingWaitTime = JsonUtils.getIntOrDefault(
                keyValues, "max_reader_loading_ad_wait_time", 0
        );
    }

    public int getMaxReaderLoadingWaitTime() {
        return maxReaderLoadingWaitTime;
    }

    public void removeImpressionClickTracker(final String storyId) {
        if (storyId == null) return;

        synchronized (trackerLock) {
            // Later impression or click calls for this story find no tracker and do nothing.
            readerTrackers.remove(storyId);
        }

        Logger.info(TAG, "removeImpressionClickTracker()", LogCategory.MANAGER, "Impression/click tracker removed for story preface " + storyId);
    }
    
    /**
     * Integer codes for ad formats; ALL_TYPES groups all three.
     */
    public static final class AdType {
        public static final int TYPE_BANNER         = 1;
        public static final int TYPE_INTERSTITIAL   = 2;
        public static final int TYPE_NATIVE         = 3;
        private static final int[] ALL_TYPES        = {TYPE_BANNER, TYPE_INTERSTITIAL, TYPE_NATIVE};
    }
    
    public static class ReaderLoadingAd {
        private String adId;
        private String avatarUrl;
        private String imageUrl;
        private String message;
        
        public String getAdId() {
            return adId;
        }
        
        public String getAvatarUrl() {
            return avatarUrl;
        }
        
        public String getImageUrl() {
            return imageUrl;
        }
        
        public String getMessage() {
            return message;
        }
    }
}
