package wp.wattpad.ads.video.custom;

import io.reactivex.Scheduler;

import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Fetches the direct-sold video ads over the network, on the io scheduler.
 */
public class CustomVideoAdFetcher {
    private final ConnectionUtils connectionUtils;
    private final Scheduler ioScheduler;

    public CustomVideoAdFetcher(ConnectionUtils connectionUtils, Scheduler ioScheduler) {
        this.connectionUtils = connectionUtils;
        this.ioScheduler = ioScheduler;
    }
}
