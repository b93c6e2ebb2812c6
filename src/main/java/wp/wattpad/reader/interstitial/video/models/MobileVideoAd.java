package wp.wattpad.reader.interstitial.video.models;

/** A mobile interstitial video ad: the ad unit that fills it. */
public class MobileVideoAd extends VideoAd {
    private final String unitId;

    public MobileVideoAd(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitId() {
        return unitId;
    }
}
