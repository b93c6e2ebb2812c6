package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

/**
 * Stand-in for the Google Ad Manager banner view (play-services-ads, which no registry here
 * serves). It keeps its settings and loads no ad, so the view stays empty.
 */
public class PublisherAdView extends FrameLayout {
    private String adUnitId;
    private boolean manualImpressionsEnabled;
    private AdSize[] adSizes = new AdSize[0];

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setManualImpressionsEnabled(boolean manualImpressionsEnabled) {
        this.manualImpressionsEnabled = manualImpressionsEnabled;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /** No ad network answers: nothing is shown. */
    public void loadAd(PublisherAdRequest request) {
    }

    /** Nothing is loading or playing, so there is nothing to pause. */
    public void pause() {
    }
}
