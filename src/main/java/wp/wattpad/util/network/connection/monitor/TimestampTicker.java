package wp.wattpad.util.network.connection.monitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import wp.wattpad.util.Clock;
import wp.wattpad.util.WeakReferenceSet;

/**
 * An HTTP interceptor that tells its listeners the time of each request it sees, so that work
 * which should ride along with network use (sending tracked events) can hang on it.
 */
public class TimestampTicker implements Interceptor {
    public interface Listener {
        void onTimestamp(long timestamp);
    }

    private final Clock clock;
    private final WeakReferenceSet<Listener> listeners = new WeakReferenceSet<>();

    public TimestampTicker(Clock clock) {
        this.clock = clock;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long now = clock.currentTimeMillis();
        for (Listener listener : listeners.getItems()) {
            listener.onTimestamp(now);
        }
        return chain.proceed(chain.request());
    }
}
