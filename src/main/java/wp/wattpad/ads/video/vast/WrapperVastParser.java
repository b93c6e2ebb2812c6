/*
 * Recognises VAST wrapper documents and reads one into a WrapperCreative: the next ad tag URL, the
 * click-tracking URLs, the single fullscreen, exit-fullscreen, mute and unmute tracking URLs, and
 * the raw VAST text. VastConverter calls isWrapper first and calls parse only when it returns
 * true.
 */
package wp.wattpad.ads.video.vast;

import java.util.HashSet;
import java.util.List;

import okhttp3.HttpUrl;

import org.w3c.dom.Document;

import wp.wattpad.util.XmlParser;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class WrapperVastParser {

    private static final String LOG_TAG = "book";

    private final XmlParser xmlParser;

    public WrapperVastParser(XmlParser xmlParser) {
        this.xmlParser = xmlParser;
    }

    public WrapperCreative parse(String vast, Document doc) {
        String url = xmlParser.evaluateString(doc, "/VAST/Ad/Wrapper/VASTAdTagURI");
        // HttpUrl.parse returns null for text that is not an http or https URL, so a tag URI that
        // cannot be parsed rejects the whole wrapper.
        HttpUrl uri = HttpUrl.parse(url);
        if (uri == null) {
            Logger.error(LOG_TAG, "parse", LogCategory.OTHER, "Missing VASTAdTagURI " + url);
            return null;
        }

        List<String> clickTracking = xmlParser.selectTextNodes(doc, "/VAST/Ad/Wrapper/Creatives/Creative/Linear/VideoClicks/ClickTracking");
        String fullscreenTracking = xmlParser.evaluateString(doc, "/VAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='fullscreen']");
        String exitFullscreenTracking = xmlParser.evaluateString(doc, "/VAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='exitFullscreen']");
        String muteTracking = xmlParser.evaluateString(doc, "/VAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='mute']");
        String unmuteTracking = xmlParser.evaluateString(doc, "/VAST/Ad/Wrapper/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='unmute']");

        return new WrapperCreative(uri,
                new HashSet<String>(clickTracking),
                fullscreenTracking,
                exitFullscreenTracking,
                muteTracking,
                unmuteTracking,
                vast);
    }

    public boolean isWrapper(Document doc) {
        // A document counts as a wrapper whenever its VASTAdTagURI text is non-empty, even if
        // parse later fails to read that text as a URL.
        return !xmlParser.evaluateString(doc, "/VAST/Ad/Wrapper/VASTAdTagURI").isEmpty();
    }
}
