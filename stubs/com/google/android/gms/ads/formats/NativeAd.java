package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad (play-services-ads, which no registry here
 * serves), with the image type a mediation adapter maps its images to.
 */
public abstract class NativeAd {

    /** One image of a native ad. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }
}
