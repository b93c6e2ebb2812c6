package wp.wattpad.reader.interstitial.ads.model;

/**
 * A display ad of an interstitial: its unit ids per size, its header-bidding slot ids and the ad
 * server that fills it.
 */
public class DisplayAdConfig implements AdConfig {
    private final String boxAdUnitId;
    private final String bannerAdUnitId;
    private final String leaderboardAdUnitId;
    private final String boxTamSlotId;
    private final String bannerTamSlotId;
    private final int adServer;

    public DisplayAdConfig(String boxAdUnitId, String bannerAdUnitId, String leaderboardAdUnitId,
                           String boxTamSlotId, String bannerTamSlotId, int adServer) {
        this.boxAdUnitId = boxAdUnitId;
        this.bannerAdUnitId = bannerAdUnitId;
        this.leaderboardAdUnitId = leaderboardAdUnitId;
        this.boxTamSlotId = boxTamSlotId;
        this.bannerTamSlotId = bannerTamSlotId;
        this.adServer = adServer;
    }

    /** The ad server ({@link AdServer}) that fills this slot. */
    @Override
    public int getSlotId() {
        return adServer;
    }
}
