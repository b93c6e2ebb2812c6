package wp.wattpad.ads.nativelight.mopub;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mopub.nativeads.NativeAd;

/**
 * Shows a native light ad loaded through MoPub, in the layout of the renderer that the ad chose.
 */
public class MoPubNativeLightAdView extends FrameLayout {

    public MoPubNativeLightAdView(Context context) {
        super(context);
    }

    /** Replaces what the view shows with the ad, and readies the ad's impression and click tracking. */
    public void bind(NativeAd nativeAd) {
        removeAllViews();
        View adView = nativeAd.createAdView(getContext(), this);
        nativeAd.renderAdView(adView);
        nativeAd.prepare(adView);
        addView(adView);
    }
}
