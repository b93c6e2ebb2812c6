/*
 * A plain value type with public final fields, produced by VAST resolution. AdLoadTask reads
 * vastXml, clickThroughUrl and clickTrackingUrls to build the view model. The fullscreen, mute and
 * unmute sets and the title are not read there.
 */
package wp.wattpad.ads.video.vast;

import java.util.Set;

/**
 * A VAST inline ad: the video's title, click-through, skip offset and duration (milliseconds; -1
 * for no skip offset), its tracking urls, and the VAST it came from.
 */
public class InlineCreative {
    public final String title;
    public final String clickThroughUrl;
    /**
     * Rule out -1 before comparing this with a playback position.
     */
    public final long skipOffset;
    public final long duration;
    /**
     * Held as a set, so a url repeated in the document is kept once. AdLoadTask copies it into a
     * list for the view model.
     */
    public final Set<String> clickTrackingUrls;
    public final Set<String> fullscreenTrackingUrls;
    public final Set<String> exitFullscreenTrackingUrls;
    public final Set<String> muteTrackingUrls;
    public final Set<String> unmuteTrackingUrls;
    /**
     * Kept whole because the ads controller is handed the XML text itself instead of a url to
     * fetch.
     */
    public final String vastXml;

    public InlineCreative(String title, String clickThroughUrl, long skipOffset, long duration, Set<String> clickTrackingUrls,
                          Set<String> fullscreenTrackingUrls, Set<String> exitFullscreenTrackingUrls, Set<String> muteTrackingUrls,
                          Set<String> unmuteTrackingUrls, String vastXml) {
        this.title = title;
        this.clickThroughUrl = clickThroughUrl;
        this.skipOffset = skipOffset;
        this.duration = duration;
        this.clickTrackingUrls = clickTrackingUrls;
        this.fullscreenTrackingUrls = fullscreenTrackingUrls;
        this.exitFullscreenTrackingUrls = exitFullscreenTrackingUrls;
        this.muteTrackingUrls = muteTrackingUrls;
        this.unmuteTrackingUrls = unmuteTrackingUrls;
        this.vastXml = vastXml;
    }
}
