package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services bid callback (served by no registry).
 */
public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
