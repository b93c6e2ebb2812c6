package wp.wattpad.reader.interstitial.video.models;

/** A direct-sold video ad: the VAST tag that describes it, and the kind of interstitial it came as. */
public class CustomVideoAd extends VideoAd {
    private final String vastUrl;
    private final String adType;

    public CustomVideoAd(String vastUrl, String adType) {
        this.vastUrl = vastUrl;
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }

    public String getVastUrl() {
        return vastUrl;
    }
}
