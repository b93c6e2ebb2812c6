/*
 * Represents a video ad interstitial whose payload is a ProgrammaticVideoAd and reports the
 * PROGRAMMATIC type, which separates it from the direct-sold and mobile kinds.
 */
package wp.wattpad.reader.interstitial.video.models;

public class ProgrammaticVideoAdInterstitial
    extends VideoAdInterstitial<ProgrammaticVideoAd>
{

    private final wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties;
    private final wp.wattpad.ads.adzerk.properties.Ad adzerkProperties;

    /**
     * The superclass receives every argument; the properties and Ad properties are also held in
     * this class's own final fields.
     */
    public ProgrammaticVideoAdInterstitial(wp.wattpad.reader.interstitial.core.models.InterstitialProperties properties, VideoAdData<? extends ProgrammaticVideoAd> data, wp.wattpad.ads.adzerk.properties.Ad adzerkProperties)
    {
        super(properties, data, adzerkProperties);
        this.properties = properties;
        this.adzerkProperties = adzerkProperties;
    }

    @Override
    public VideoAd.Type getVideoAdType()
    {
        return VideoAd.Type.PROGRAMMATIC;
    }
}
