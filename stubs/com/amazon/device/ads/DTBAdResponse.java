package com.amazon.device.ads;

/**
 * Stand-in for the Amazon Publisher Services bid (served by no registry); the stand-in request
 * never makes one.
 */
public abstract class DTBAdResponse {
    public abstract String getMoPubKeywords();
}
