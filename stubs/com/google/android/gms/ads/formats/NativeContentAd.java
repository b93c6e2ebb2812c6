package com.google.android.gms.ads.formats;

/**
 * Stand-in for the Google Mobile Ads SDK's native content ad (play-services-ads, which no
 * registry here serves): the texts the app checks.
 */
public abstract class NativeContentAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();
}
