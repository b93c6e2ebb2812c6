package wp.wattpad.ads.adzerk.tracking;

import io.reactivex.Scheduler;

import java.util.Set;

import okhttp3.HttpUrl;

import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * A factory class that creates {@link AdTracker}s.
 */
public class AdFactory {
    private final ConnectionUtils connectionUtils;
    private final Scheduler ioScheduler;

    public AdFactory(ConnectionUtils connectionUtils, Scheduler ioScheduler) {
        this.connectionUtils = connectionUtils;
        this.ioScheduler = ioScheduler;
    }

    /**
     * Creates an Instance of {@link AdTracker}.
     *
     * @param impressionUrls The urls to hit when an impression for this ad is served.
     * @param clickUrls The urls to hit when an impression for this ad is clicked.
     */
    public AdTracker createAd(Set<HttpUrl> impressionUrls, Set<HttpUrl> clickUrls) {
        // Every call builds a new AdTracker. All trackers share this factory's ConnectionUtils and
        // IO scheduler.
        return new AdTracker(connectionUtils, ioScheduler, impressionUrls, clickUrls);
    }
}
