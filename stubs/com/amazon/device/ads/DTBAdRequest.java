package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services bid request (served by no registry): no bidder
 * stands behind it, so every request fails with "no bid".
 */
public class DTBAdRequest {

    public void setSizes(DTBAdSize... sizes) {
    }

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("No bid: no ad service is reachable."));
    }
}
