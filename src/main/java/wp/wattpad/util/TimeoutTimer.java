package wp.wattpad.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown on the main thread: {@link #onFinish()} runs once the timeout has passed since the
 * last {@link #start()}, unless {@link #cancel()} came first.
 */
public abstract class TimeoutTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::onFinish;
    private final long timeoutMillis;

    protected TimeoutTimer(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void start() {
        handler.removeCallbacks(finish);
        handler.postDelayed(finish, timeoutMillis);
    }

    public void cancel() {
        handler.removeCallbacks(finish);
    }

    public abstract void onFinish();
}
