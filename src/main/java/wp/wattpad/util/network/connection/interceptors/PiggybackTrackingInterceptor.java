package wp.wattpad.util.network.connection.interceptors;

import wp.wattpad.util.Clock;
import wp.wattpad.util.network.connection.monitor.TimestampTicker;

/**
 * The timestamp ticker under the name the interceptor list gives it: on each request it tells its
 * listeners the time, so that tracked events are sent along with the app's own network use.
 */
public class PiggybackTrackingInterceptor extends TimestampTicker {

    public PiggybackTrackingInterceptor(Clock clock) {
        super(clock);
    }
}
