/*
 * Hands its properties, video data and ad to VideoAdInterstitial unchanged, and adds only its
 * fixed video ad type.
 */
package wp.wattpad.reader.interstitial.video.models;

import wp.wattpad.ads.adzerk.properties.Ad;
import wp.wattpad.reader.interstitial.core.models.InterstitialProperties;

/** Video interstitial whose ad is a direct-sold CustomVideoAd. */
public class CustomVideoAdInterstitial extends VideoAdInterstitial<CustomVideoAd> {

    /**
     * The wildcard bound lets in data holding any subtype of CustomVideoAd.
     */
    public CustomVideoAdInterstitial(InterstitialProperties properties, VideoAdData<? extends CustomVideoAd> data, Ad adzerkProperties) {
        super(properties, data, adzerkProperties);
    }

    @Override
    public VideoAd.Type getVideoAdType() {
        return VideoAd.Type.CUSTOM;
    }
}
