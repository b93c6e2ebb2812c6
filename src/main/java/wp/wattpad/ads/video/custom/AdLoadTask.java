/*
 * Parses the loader's VAST url and resolves it to an inline creative. On success it builds the
 * screen's view model from the creative plus the loader's click, impression and event urls. The
 * task writes the loader's state and view model directly, and it sends listener calls through
 * ThreadUtils.post rather than calling them from this thread.
 */
package wp.wattpad.ads.video.custom;

import java.util.ArrayList;

import okhttp3.HttpUrl;
import wp.wattpad.ads.adzerk.AdzerkEvent;
import wp.wattpad.ads.video.vast.InlineCreative;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.NetworkException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Resolves the direct-sold ad's VAST tag off the main thread. A resolved ad is ready to show; an
 * ad that does not resolve (or whose tag cannot be fetched) leaves the loader idle and its
 * listener is told of the failure.
 */
final class AdLoadTask implements Runnable {
    private final CustomVideoAdLoader loader;

    AdLoadTask(CustomVideoAdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // HttpUrl.parse returns null for a malformed or non-http(s) url. That case is handled like
        // an unresolved tag, not thrown.
        HttpUrl url = HttpUrl.parse(loader.adInfo.getVastUrl());
        InlineCreative creative;
        try {
            creative = url == null ? null : loader.vastResolver.resolve(url);
        } catch (NetworkException e) {
            creative = null;
        }
        if (creative == null) {
            Logger.info(CustomVideoAdLoader.TAG, "run()", LogCategory.OTHER, "No video in the VAST tag of " + loader);
            loader.state = CustomVideoAdLoader.State.IDLE;
            if (loader.videoAd != null) {
                // The error code is always 0, so a bad url, a network error and an empty tag look
                // alike to the listener.
                ThreadUtils.post(() -> loader.videoAd.onAdFailedToLoad(0));
            }
            return;
        }
        // Click tracking merges the ad server's click urls with the creative's VAST click-tracking
        // urls. Each playback milestone url is looked up in the loader's event map, and lists are
        // copied into ArrayLists for the serializable view model.
        loader.viewModel = new NativeCustomVideoViewModel(creative.vastXml, creative.clickThroughUrl,
                new NativeCustomVideoViewModel.ClickTracking(new ArrayList<>(loader.clickUrls), new ArrayList<>(creative.clickTrackingUrls)),
                new NativeCustomVideoTrackingUrls(loader.eventUrls.get(AdzerkEvent.START), new ArrayList<>(loader.impressionUrls),
                        loader.eventUrls.get(AdzerkEvent.FIRST_Q), loader.eventUrls.get(AdzerkEvent.MID), loader.eventUrls.get(AdzerkEvent.THIRD_Q),
                        loader.eventUrls.get(AdzerkEvent.COMPLETE), loader.eventUrls.get(AdzerkEvent.FIVE_SECONDS_VIEWED)),
                loader.adInfo.getAdType());
        // The view model is assigned before the state becomes READY, so anything that sees READY
        // finds it set.
        loader.state = CustomVideoAdLoader.State.READY;
        if (loader.videoAd != null) {
            ThreadUtils.post(() -> loader.videoAd.onAdLoaded());
        }
    }
}
