package wp.wattpad.reader.interstitial.video.models;

import java.util.List;

import wp.wattpad.ads.adzerk.properties.Ad;
import wp.wattpad.reader.interstitial.core.models.InterstitialProperties;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;

/**
 * An interstitial that plays a video ad; its ad server properties give the impression and click
 * urls.
 */
public abstract class VideoAdInterstitial<T extends VideoAd> extends BaseInterstitial {
    private final VideoAdData<? extends T> data;
    private final Ad adzerkProperties;

    protected VideoAdInterstitial(InterstitialProperties properties, VideoAdData<? extends T> data, Ad adzerkProperties) {
        super(properties.getImpressionId(), Type.NATIVE_VIDEO);
        this.data = data;
        this.adzerkProperties = adzerkProperties;
        setAd(adzerkProperties);
    }

    public Ad getAdzerkProperties() {
        return adzerkProperties;
    }

    public T getVideoAd() {
        return data.getVideoAd();
    }

    public abstract VideoAd.Type getVideoAdType();

    /** A video has no item list. */
    @Override
    public List<? extends Item> getItems() {
        return null;
    }
}
