package wp.wattpad.ads.nativelight.mopub;

import com.mopub.nativeads.NativeAd;

/**
 * Told the result of a native light ad request made through MoPub.
 */
public interface MoPubNativeLightAdListener {
    void onAdLoaded(NativeAd nativeAd);

    void onAdFailed();
}
