package wp.wattpad.reader.interstitial.ads.model;

/**
 * A native ad of an interstitial: its unit id and the ad server that fills it.
 */
public class NativeAdConfig implements AdConfig {
    private final String adUnitId;
    private final int adServer;

    public NativeAdConfig(String adUnitId, int adServer) {
        this.adUnitId = adUnitId;
        this.adServer = adServer;
    }

    /** The ad server ({@link AdServer}) that fills this slot. */
    @Override
    public int getSlotId() {
        return adServer;
    }
}
