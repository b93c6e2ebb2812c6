package wp.wattpad.linking.util;

import java.util.List;
import java.util.Map;

/**
 * Parts of a web link such as https://www.example.com/story/123-a-title/part/45?utm_source=x: its
 * path segments after the host ("story", "123", "part", "45"; an id followed by a hyphenated title
 * keeps only the id) and its query parameters. The scheme may be left out.
 */
public final class HttpUriUtils {

    private HttpUriUtils() {
    }

    public static List<String> getPathSegments(String uri) {
        String path = WattpadUriUtils.stripQuery(uri);
        List<String> segments = WattpadUriUtils.getPathSegments(path.contains("://") ? path : "http://" + path);
        segments.remove(0);
        for (int i = 0; i < segments.size(); i++) {
            segments.set(i, segments.get(i).replaceFirst("^([0-9]+)-.*$", "$1"));
        }
        return segments;
    }

    public static Map<String, String> getQueryParameters(String uri) {
        return WattpadUriUtils.getQueryParameters(uri);
    }
}
