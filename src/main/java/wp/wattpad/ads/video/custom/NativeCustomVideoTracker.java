package wp.wattpad.ads.video.custom;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import okhttp3.HttpUrl;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Hits a video ad's tracking urls (start, quartiles, completion, clicks) on the io scheduler;
 * the answers are only logged.
 */
public class NativeCustomVideoTracker {
    private final ConnectionUtils client;
    private final Scheduler ioScheduler;

    public NativeCustomVideoTracker(ConnectionUtils client, Scheduler ioScheduler) {
        this.client = client;
        this.ioScheduler = ioScheduler;
    }

    static ConnectionUtils getClient(NativeCustomVideoTracker tracker) {
        return tracker.client;
    }

    /** Tracks each of the urls. */
    public void trackEvents(Iterable<String> urls) {
        for (String url : urls) {
            track(url);
        }
    }

    /** Tracks the url once the delay (in milliseconds) has passed. */
    public void trackUrl(String url, long delayMillis) {
        Completable.timer(delayMillis, java.util.concurrent.TimeUnit.MILLISECONDS, ioScheduler).subscribe(() -> track(url));
    }

    /** A url that does not parse is only logged. */
    public void track(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            Logger.log(TrackingLog.getTag(), "track()", LogCategory.MANAGER, "Invalid tracking url: " + url, true);
            return;
        }
        Completable.fromCallable(new TrackingTask<>(this, httpUrl, url)).subscribeOn(ioScheduler).subscribe();
    }
}
