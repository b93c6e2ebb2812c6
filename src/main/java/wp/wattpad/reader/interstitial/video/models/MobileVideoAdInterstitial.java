/*
 * Represents a video ad interstitial whose payload is a MobileVideoAd and reports the MOBILE type,
 * which lets callers tell it apart from the other video interstitial kinds.
 */
package wp.wattpad.reader.interstitial.video.models;

public class MobileVideoAdInterstitial
    extends VideoAdInterstitial<MobileVideoAd>
{

    private final wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties;
    private final wp.wattpad.ads.adzerk.properties.Ad adzerkProperties;

    /**
     * All three arguments go to VideoAdInterstitial; this class also keeps its own references to
     * the properties and Ad properties.
     */
    public MobileVideoAdInterstitial(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, VideoAdData<? extends MobileVideoAd> data, wp.wattpad.ads.adzerk.properties.Ad adzerkProperties)
    {
        super(properties, data, adzerkProperties);
        this.properties = properties;
        this.adzerkProperties = adzerkProperties;
    }

    @Override
    public VideoAd.Type getVideoAdType()
    {
        return VideoAd.Type.MOBILE;
    }
}
