/*
 * Fires tracking requests for a set of urls in the background and discards their answers.
 * sendTrackingUrls emits each url on the io scheduler, where send parses it with OkHttp's HttpUrl
 * and runs a GET through ConnectionUtils. The response is reduced to whether it succeeded, and
 * that Boolean is not kept. A malformed url or a ConnectionException only produces a log line, so
 * one bad url does not stop the rest of the set.
 */
package wp.wattpad.ads;

import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.converter.ResponseConverter;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Calls the tracking urls of promoted content (a plain GET each) on the io scheduler; a url that
 * can't be read or reached is logged and skipped.
 */
public class AdTrackingManager {
    private static final String LOG_TAG = AdTrackingManager.class.getSimpleName();

    private final ConnectionUtils connectionUtils;
    private final Scheduler ioScheduler;

    public AdTrackingManager(ConnectionUtils connectionUtils, Scheduler ioScheduler) {
        this.connectionUtils = connectionUtils;
        this.ioScheduler = ioScheduler;
    }

    public void sendTrackingUrls(Set<String> urls) {
        // Each url is handled in turn on the io scheduler; the caller returns at once and gets no
        // result or completion signal.
        Observable.fromIterable(urls).subscribeOn(ioScheduler).subscribe(this::send);
    }

    private void send(String url) {
        // HttpUrl.parse returns null for a string that is not a full http or https url, such as a
        // relative path, so such a url is logged and skipped instead of being requested.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Logger.log(LOG_TAG, LogCategory.OTHER, "Bad tracking url: " + url);
            return;
        }
        try {
            connectionUtils.execute(new Request.Builder().url(httpUrl).build(), (ResponseConverter<Boolean>) Response::isSuccessful);
        } catch (ConnectionException e) {
            Logger.log(LOG_TAG, LogCategory.OTHER, "Failed to track: " + e.getMessage() + ", url: " + url);
        }
    }
}
