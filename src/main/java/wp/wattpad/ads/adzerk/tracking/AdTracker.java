package wp.wattpad.ads.adzerk.tracking;

import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import okhttp3.HttpUrl;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * One served ad's tracking: its impression urls are hit the first time it is shown, its click
 * urls each time it is clicked. The requests run on the io scheduler.
 */
public class AdTracker {
    private final ConnectionUtils connectionUtils;
    private final Scheduler ioScheduler;
    private final Set<HttpUrl> impressionUrls;
    private final Set<HttpUrl> clickUrls;
    private boolean impressionTracked;

    public AdTracker(ConnectionUtils connectionUtils, Scheduler ioScheduler, Set<HttpUrl> impressionUrls, Set<HttpUrl> clickUrls) {
        this.connectionUtils = connectionUtils;
        this.ioScheduler = ioScheduler;
        this.impressionUrls = impressionUrls;
        this.clickUrls = clickUrls;
    }

    static ConnectionUtils getConnectionUtils(AdTracker tracker) {
        return tracker.connectionUtils;
    }

    public synchronized void trackImpression() {
        if (!impressionTracked) {
            impressionTracked = true;
            hit(impressionUrls);
        }
    }

    public void trackClick() {
        hit(clickUrls);
    }

    private void hit(Set<HttpUrl> urls) {
        Observable.fromIterable(urls).subscribeOn(ioScheduler).subscribe(new ImpressionTracker<>(this));
    }
}
