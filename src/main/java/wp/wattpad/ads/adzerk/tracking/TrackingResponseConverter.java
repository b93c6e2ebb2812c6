/*
 * Turns the answer to one tracking request into a log line with the url and the HTTP status code.
 * The body is never read, and the result is always TRUE whatever the status, so a 404 still counts
 * as sent.
 */
package wp.wattpad.ads.adzerk.tracking;

import okhttp3.HttpUrl;
import okhttp3.Response;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

/** A tracking pixel's answer has no content: it is only logged as sent. */
final class TrackingResponseConverter implements ResponseConverter<Boolean> {
    private final HttpUrl url;

    TrackingResponseConverter(HttpUrl url) {
        this.url = url;
    }

    @Override
    public Boolean convert(Response response) {
        Logger.log(AdTrackingLog.getLogTag(), "track()", LogCategory.OTHER, "Tracked " + url + ": " + response.code());
        return Boolean.TRUE;
    }
}
