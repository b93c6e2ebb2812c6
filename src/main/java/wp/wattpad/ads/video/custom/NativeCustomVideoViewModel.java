package wp.wattpad.ads.video.custom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the direct-sold video screen shows and tracks: the resolved VAST document, where a click
 * leads, the urls a click and the playback are tracked at, and the ad's tag for analytics.
 */
public class NativeCustomVideoViewModel implements Serializable {

    /** The urls a click is tracked at: the ad server's (events) and the VAST document's. */
    public static class ClickTracking implements Serializable {
        private final List<String> events;
        private final List<String> urls;

        public ClickTracking(List<String> events, List<String> urls) {
            this.events = new ArrayList<>(events);
            this.urls = new ArrayList<>(urls);
        }

        public List<String> getEvents() {
            return events;
        }

        public List<String> getUrls() {
            return urls;
        }
    }

    private final String vastXml;
    private final String clickThroughUrl;
    private final ClickTracking clickTracking;
    private final NativeCustomVideoTrackingUrls trackingUrls;
    private final String adTag;

    public NativeCustomVideoViewModel(String vastXml, String clickThroughUrl, ClickTracking clickTracking,
                                      NativeCustomVideoTrackingUrls trackingUrls, String adTag) {
        this.vastXml = vastXml;
        this.clickThroughUrl = clickThroughUrl;
        this.clickTracking = clickTracking;
        this.trackingUrls = trackingUrls;
        this.adTag = adTag;
    }

    public String getVastXml() {
        return vastXml;
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public ClickTracking getClickTracking() {
        return clickTracking;
    }

    public NativeCustomVideoTrackingUrls getTrackingUrls() {
        return trackingUrls;
    }

    public String getAdTag() {
        return adTag;
    }
}
