/*
 * An RxJava Consumer that receives one tracking HttpUrl per call and requests it through the
 * owning AdTracker's ConnectionUtils.
 */
package wp.wattpad.ads.adzerk.tracking;

import io.reactivex.functions.Consumer;

import okhttp3.HttpUrl;
import okhttp3.Request;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Tracks the tracking urls that are returned from AdZerk.
 */
final class ImpressionTracker<T> implements Consumer {
    final /* synthetic */ AdTracker ad;

    @Override
    public void accept(Object trackingUrl) {
        HttpUrl url = (HttpUrl) trackingUrl;
        Request request = new Request.Builder().url(url).build();

        // The request runs synchronously on the calling thread. A ConnectionException is only
        // logged, so one failed URL does not end the stream; other exceptions still propagate.
        try {
            AdTracker.getConnectionUtils(this.ad).execute(
                    request,
                    new TrackingResponseConverter(url));
        } catch (ConnectionException exception) {
            Logger.log(AdTrackingLog.getLogTag(), "trackImpression()", LogCategory.OTHER,
                    "Failed to track impression: " + exception.getMessage() + ", url: " + url);
        }
    }

    ImpressionTracker(AdTracker tracker) {
        this.ad = tracker;
    }
}
