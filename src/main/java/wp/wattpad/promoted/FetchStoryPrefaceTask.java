/*
 * Fetches one story's sponsored preface away from the calling thread. The owner builds the request
 * body, owner.fetchAdContent sends it, and the first placement in the returned array becomes a
 * StoryPreface. A found preface is cached, passed to the listener and given an impression/click
 * tracker if the story has none. The story is then marked checked in either case, and each owner
 * collection is touched only under its own static lock.
 */
package wp.wattpad.promoted;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

/*
 * Requests a story preface from the ad server, caches it and registers its trackers.
 */
class FetchStoryPrefaceTask implements Runnable {
    final StoryPrefaceManager owner;
    final String storyId;
    final NativeAdManager.Placement adSlot;
    final NativeAdManager.AdListener listener;

    FetchStoryPrefaceTask(final StoryPrefaceManager owner, final String storyId, final NativeAdManager.Placement adSlot, final NativeAdManager.AdListener listener) {
        this.owner = owner;
        this.storyId = storyId;
        this.adSlot = adSlot;
        this.listener = listener;
    }

    @Override
    public void run() {
        final JSONObject requestBody = owner.completeRequestBody(storyId, adSlot, owner.buildBasicRequestBody());
        // The div name here matches the divName that completeRequestBody writes into the
        // placement.
        final Object response = owner.fetchAdContent(storyId, requestBody, new String[] { "azk10447" });

        // The response must be a JSONArray or null; any other type throws ClassCastException here.
        final JSONObject placement = JsonUtils.getJsonObjectOrDefault(
                (JSONArray) response, 0, null
        );

        Logger.info(StoryPrefaceManager.TAG, "fetchSponsoredStoryPreface()", LogCategory.MANAGER, "Got sponsored story preface response: " + placement);

        if (placement != null) {
            final StoryPrefaceManager.StoryPreface preface = new StoryPrefaceManager.StoryPreface(placement);

            // Caching before the callback lets getCachedPreface find the preface as soon as the
            // listener runs.
            synchronized (StoryPrefaceManager.cacheLock) {
                owner.prefaceCache.put(storyId, preface);
            }

            listener.onAdLoaded(preface);

            synchronized (StoryPrefaceManager.trackerLock) {
                // An existing tracker is kept, so its loaded and finished flags are not reset.
                if (!owner.prefaceTrackers.containsKey(storyId)) {
                    owner.prefaceTrackers.put(storyId, new NativeAdManager.AdRequest(storyId,
                            Collections.singleton(preface.getImpressionUrl()),
                            Collections.singleton(preface.getClickUrl())
                    ));

                    Logger.info(StoryPrefaceManager.TAG, "fetchSponsoredStoryPreface()", LogCategory.MANAGER, "Added new impression/click tracker for story preface " + storyId);
                }
            }
        }

        // The story is marked even when no placement came back, so isChecked is true after an
        // empty reply.
        synchronized (StoryPrefaceManager.checkedLock) {
            owner.checkedStories.add(storyId);
        }
    }
}
