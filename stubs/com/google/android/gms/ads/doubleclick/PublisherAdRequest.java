package com.google.android.gms.ads.doubleclick;

/**
 * Stand-in for the Google Ad Manager ad request (play-services-ads, which no registry here
 * serves). It carries nothing: no ad network stands behind it.
 */
public final class PublisherAdRequest {

    /** Takes the test devices and targeting of a request; the stand-in network reads none. */
    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
