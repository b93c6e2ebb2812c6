/*
 * Splits link strings by hand rather than through a parsed Uri: stripQuery cuts off the query and
 * fragment, getPathSegments and getLastSegment build on it, and getQueryParameters reads the text
 * between '?' and '#', decoding names and values with Uri.decode.
 */
package wp.wattpad.linking.util;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parts of an app-scheme link such as scheme://story/123/details?utm_source=x: its path segments
 * (the first is the one after the scheme, "story") and its query parameters.
 */
public final class WattpadUriUtils {

    private WattpadUriUtils() {
    }

    public static List<String> getPathSegments(String uri) {
        String path = stripQuery(uri);
        int scheme = path.indexOf("://");
        path = scheme < 0 ? path : path.substring(scheme + 3);
        List<String> segments = new ArrayList<>(Arrays.asList(path.split("/")));
        segments.removeAll(Arrays.asList(""));
        return segments;
    }

    public static String getLastSegment(String uri) {
        List<String> segments = getPathSegments(uri);
        return segments.isEmpty() ? null : segments.get(segments.size() - 1);
    }

    /**
     * The decoded query parameters; the first value counts where a name repeats.
     */
    public static Map<String, String> getQueryParameters(String uri) {
        Map<String, String> parameters = new HashMap<>();
        int start = uri.indexOf('?');
        if (start < 0) {
            return parameters;
        }
        int end = uri.indexOf('#', start);
        for (String pair : uri.substring(start + 1, end < 0 ? uri.length() : end).split("&")) {
            int equals = pair.indexOf('=');
            String name = Uri.decode(equals < 0 ? pair : pair.substring(0, equals));
            // Example: a=1&b=x%20y&a=2&=3&flag gives a=1, b="x y" and flag="", and drops the
            // second a and the nameless pair.
            if (!name.isEmpty() && !parameters.containsKey(name)) {
                parameters.put(name, equals < 0 ? "" : Uri.decode(pair.substring(equals + 1)));
            }
        }
        return parameters;
    }

    static String stripQuery(String uri) {
        int end = uri.length();
        for (char mark : new char[]{'?', '#'}) {
            int index = uri.indexOf(mark);
            // Cuts at whichever mark comes first, so a#b?c gives a.
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        return uri.substring(0, end);
    }
}
