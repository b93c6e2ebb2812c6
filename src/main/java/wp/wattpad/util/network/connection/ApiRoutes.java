package wp.wattpad.util.network.connection;

import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * The route of an API URL, by which request latencies are grouped: the path, with each numeric
 * segment written as {id}.
 */
public class ApiRoutes {
    private static final Pattern API_PATH = Pattern.compile("^/(api/v\\d+|apiv2|v\\d+)(/.*)?$");
    private static final Pattern NUMERIC_SEGMENT = Pattern.compile("/\\d+(?=/|$)");

    /**
     * The route of the URL, or null when it is no API URL.
     */
    public static String findRoute(String url) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null || !API_PATH.matcher(httpUrl.encodedPath()).matches()) {
            return null;
        }
        return NUMERIC_SEGMENT.matcher(httpUrl.encodedPath()).replaceAll("/{id}");
    }
}
