/*
 * A holder with final fields, Serializable so it travels inside the view model in an intent extra.
 * AdLoadTask fills it from the loader's event map and impression list. The activity passes it to
 * the ads controller, which reads it through the getters.
 */
package wp.wattpad.ads.video.custom;

import java.util.List;

/**
 * The tracking URLs of a direct-sold video ad, one per playback milestone; a milestone without a
 * URL is not tracked.
 */
public class NativeCustomVideoTrackingUrls implements java.io.Serializable {
    private final String startUrl;
    /**
     * This is the only milestone holding several urls. AdLoadTask passes an ArrayList copy, which
     * keeps the object serializable, since List itself is not Serializable.
     */
    private final List<String> impressionUrls;
    private final String firstQuartileUrl;
    private final String midpointUrl;
    private final String thirdQuartileUrl;
    private final String completeUrl;
    private final String fiveSecondViewUrl;

    /**
     * Six of the seven arguments are Strings, in the order start, impressions, first quartile,
     * midpoint, third quartile, complete, five-second view. Swapping two of them still compiles.
     */
    public NativeCustomVideoTrackingUrls(String startUrl, List<String> impressionUrls, String firstQuartileUrl, String midpointUrl,
                                         String thirdQuartileUrl, String completeUrl, String fiveSecondViewUrl) {
        this.startUrl = startUrl;
        this.impressionUrls = impressionUrls;
        this.firstQuartileUrl = firstQuartileUrl;
        this.midpointUrl = midpointUrl;
        this.thirdQuartileUrl = thirdQuartileUrl;
        this.completeUrl = completeUrl;
        this.fiveSecondViewUrl = fiveSecondViewUrl;
    }

    public String getStartUrl() {
        return startUrl;
    }

    public List<String> getImpressionUrls() {
        // Returns the stored list itself, not a copy.
        return impressionUrls;
    }

    public String getFirstQuartileUrl() {
        return firstQuartileUrl;
    }

    public String getMidpointUrl() {
        return midpointUrl;
    }

    public String getThirdQuartileUrl() {
        return thirdQuartileUrl;
    }

    public String getCompleteUrl() {
        return completeUrl;
    }

    public String getFiveSecondViewUrl() {
        return fiveSecondViewUrl;
    }
}
