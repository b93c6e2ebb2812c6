/*
 * Sends one GET request to a tracking URL through the tracker's client and hands the response to
 * TrackingResponseHandler. A ConnectionException is logged and becomes Unit.INSTANCE, so call
 * never passes that exception on.
 */
package wp.wattpad.ads.video.custom;

import java.util.concurrent.Callable;

import kotlin.Unit;

import okhttp3.HttpUrl;
import okhttp3.Request;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Task for tracking urls
 *
 * This task will request a url and discard any success/failures from response codes.
 */
final class TrackingTask<V> implements Callable<Object> {

    @Override
    public Object call() {
        return track();
    }

    public final Unit track() {
        Unit result;
        try {
            Request request = new Request.Builder().url(url).build();

            // The cast also accepts null, which is what the handler returns.
            result = (Unit) NativeCustomVideoTracker.getClient(tracker).execute(request, new TrackingResponseHandler(this));
        } catch (ConnectionException e)  {
            Logger.log(TrackingLog.getTag(), "track()", LogCategory.MANAGER,
                    "Failed to track url: " + e.getMessage() + ", url: " + this.urlText, true);
            result = Unit.INSTANCE;
        }

        return result;
    }

    final NativeCustomVideoTracker tracker;
    final HttpUrl url;
    /**
     * Kept for log messages, both here and in TrackingResponseHandler.
     */
    final String urlText;

    TrackingTask(NativeCustomVideoTracker tracker, HttpUrl url, String urlText) {
        this.tracker = tracker;
        this.url = url;
        this.urlText = urlText;
    }
}
