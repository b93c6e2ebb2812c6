/*
 * Reads an inline VAST document into an InlineCreative using XPath queries. It collects the title,
 * the first creative's duration and skip offset, the click-through URL, click-tracking URLs, the
 * fullscreen, exit-fullscreen, mute and unmute tracking URLs, and the raw VAST text.
 * parseDurationString turns HH:MM:SS(.fraction) text into milliseconds. A skip offset may be a
 * clock value or a percentage of the duration. A missing, malformed or non-positive duration makes
 * parse return null.
 */
package wp.wattpad.ads.video.vast;

import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;

import wp.wattpad.util.XmlParser;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

public class InlineVastParser {

    private static final String LOG_TAG = "autobiography";

    private final XmlParser xmlParser;

    public InlineVastParser(XmlParser xmlParser) {
        this.xmlParser = xmlParser;
    }

    public InlineCreative parse(String vast, Document doc) {
        // basic information
        String title = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/AdTitle");
        String rawDuration = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/Creatives/Creative[1]/Linear/Duration");

        // -1 stands for no usable duration; a missing duration, a malformed one (-1) and zero all
        // end at the null return below before anything else is read.
        long duration = -1;

        if (!TextUtils.isEmpty(rawDuration)) {
            duration = parseDurationString(rawDuration);

            if (duration <= 0) {
                duration = -1;
            }
        }

        if (duration <= 0) {
            return null;
        }

        String rawSkipOffset = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/Creatives/Creative[1]/Linear/@skipoffset");
        // Stays -1 when the skipoffset attribute is absent; a malformed offset also comes back as
        // -1.
        long skipOffset = -1;

        if (!TextUtils.isEmpty(rawSkipOffset)) {
            skipOffset = parseOffsetString(rawSkipOffset, duration);
        }

        // Unlike duration and skip offset, these paths match any Creative, not only the first.
        String clickThrough = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/Creatives/Creative/Linear/VideoClicks/ClickThrough");
        List<String> clickTracking = xmlParser.selectTextNodes(doc, "/VAST/Ad/InLine/Creatives/Creative/Linear/VideoClicks/ClickTracking");
        String fullscreenTracking = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='fullscreen']");
        String exitFullscreenTracking = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='exitFullscreen']");
        String muteTracking = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='mute']");
        String unmuteTracking = xmlParser.evaluateString(doc, "/VAST/Ad/InLine/Creatives/Creative/Linear/TrackingEvents/Tracking[@event='unmute']");

        // Each single tracking value is wrapped as a one-element set exactly as evaluateString
        // returned it.
        return new InlineCreative(
                title,
                clickThrough,
                skipOffset,
                duration,
                new HashSet<String>(clickTracking),
                Collections.singleton(fullscreenTracking),
                Collections.singleton(exitFullscreenTracking),
                Collections.singleton(muteTracking),
                Collections.singleton(unmuteTracking),
                vast
        );
    }

    private long parseDurationString(String duration) {
        long result = 0;

        // expected input: 00:00:00.00
        String[] parts = duration.split(":");
        // Exactly three colon-separated fields are required, so '1:30' is rejected with -1.
        if (parts.length != 3) {
            Logger.error(LOG_TAG, "parseDurationString", LogCategory.OTHER, "Malformed input " + duration);
            return -1;
        }

        try {
            int hours = Integer.parseInt(parts[0]);
            int minutes = Integer.parseInt(parts[1]);

            int seconds;
            int milliseconds = 0;

            if (parts[2].contains(".")) {
                String[] secondsParts = parts[2].split("\\.");

                seconds = Integer.parseInt(secondsParts[0]);
                // The fraction is padded with zeros and cut to three digits: '.5' gives 500 ms,
                // '.25' gives 250 ms and '.1234' gives 123 ms.
                milliseconds = Integer.parseInt((secondsParts[1] + "00").substring(0, 3));
            } else {
                seconds = Integer.parseInt(parts[2]);
            }

            // Example: '00:01:30.5' gives 0 + 60000 + 30000 + 500 = 90500 ms.
            result = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes) + TimeUnit.SECONDS.toMillis(seconds)
                    + TimeUnit.MILLISECONDS.toMillis(milliseconds);
        } catch (NumberFormatException e) {
            Logger.error(LOG_TAG, "parseDurationString", LogCategory.OTHER, "Malformed input " + duration);
            return -1;
        }

        return result;
    }

    private long parseOffsetString(String offset, long duration) {
        long result = 0;
        // A value without '%' uses the same clock format as the duration.
        if (!offset.endsWith("%")) {
            // just a time value
            return parseDurationString(offset);
        }

        // offset is a percentage
        // strip off extra percentage sign and calculate actual number based on duration
        String percentage = offset.substring(0, offset.length() - 1);
        try {
            // Example: a duration of 90500 ms and '25%' give round(90500 * 25 / 100) = 22625 ms.
            result = Math.round((float) duration * Integer.parseInt(percentage) / 100);
        } catch (NumberFormatException e) {
            Logger.error(LOG_TAG, "parseDurationString", LogCategory.OTHER, "Malformed input " + offset);
            return -1;
        }

        return result;
    }
}
