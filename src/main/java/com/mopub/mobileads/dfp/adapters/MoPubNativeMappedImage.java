/*
 * Carries an already-loaded drawable, its source address and a scale factor into the Google Mobile
 * Ads native ad API as a NativeAd.Image, whose getters return the stored values unchanged.
 */
package com.mopub.mobileads.dfp.adapters;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.formats.NativeAd;

public class MoPubNativeMappedImage extends NativeAd.Image {

    private Drawable drawable;
    private Uri uri;
    private double scale;

    public MoPubNativeMappedImage(Drawable drawable, String uri, double scale) {
        this.drawable = drawable;
        // The string is parsed once here, so each getUri call returns this same Uri object.
        this.uri = Uri.parse(uri);
        this.scale = scale;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public double getScale() {
        return scale;
    }
}
