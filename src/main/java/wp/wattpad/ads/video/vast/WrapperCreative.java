/*
 * A plain value type for one VAST wrapper step. adTagUrl points to the next document, already
 * parsed as an HttpUrl, and the wrapper's own tracking urls travel with the document text.
 */
package wp.wattpad.ads.video.vast;

import java.util.Set;

import okhttp3.HttpUrl;

/** A VAST wrapper: where the wrapped ad is, its own tracking urls, and the VAST it came from. */
public class WrapperCreative {
    public final HttpUrl adTagUrl;
    /**
     * Click tracking is a set, while the fullscreen, exit, mute and unmute trackers each hold a
     * single url, unlike InlineCreative, where all are sets.
     */
    public final Set<String> clickTrackingUrls;
    public final String fullscreenTrackingUrl;
    public final String exitFullscreenTrackingUrl;
    public final String muteTrackingUrl;
    public final String unmuteTrackingUrl;
    public final String vastXml;

    public WrapperCreative(HttpUrl adTagUrl, Set<String> clickTrackingUrls, String fullscreenTrackingUrl, String exitFullscreenTrackingUrl,
                           String muteTrackingUrl, String unmuteTrackingUrl, String vastXml) {
        this.adTagUrl = adTagUrl;
        this.clickTrackingUrls = clickTrackingUrls;
        this.fullscreenTrackingUrl = fullscreenTrackingUrl;
        this.exitFullscreenTrackingUrl = exitFullscreenTrackingUrl;
        this.muteTrackingUrl = muteTrackingUrl;
        this.unmuteTrackingUrl = unmuteTrackingUrl;
        this.vastXml = vastXml;
    }
}
