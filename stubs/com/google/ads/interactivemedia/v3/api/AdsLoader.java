package com.google.ads.interactivemedia.v3.api;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Google IMA SDK (interactivemedia v3, which no registry here serves): only the
 * members the app calls. With no ad network behind it, each request
 * is answered with a load error.
 */
public class AdsLoader {
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        AdErrorEvent event = new AdErrorEvent(new AdError(AdError.LOAD_ERROR_CODE, "No ad network"));
        for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(event);
        }
    }

    public void contentComplete() {
    }
}
