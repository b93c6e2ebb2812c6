/*
 * Routes two UndeliverableExceptions through RxJavaPlugins.onError while a recording
 * uncaught-exception handler sits on the current thread. The one wrapping an IOException must be
 * dropped. The one wrapping a NullPointerException must reach the handler as the inner exception.
 */
package wp.wattpad.util.rx;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UndeliverableErrorHandlerTest {
    @Test
    public void aLateNetworkErrorIsDroppedAndAProgrammingErrorStillCrashes() {
        AtomicReference<Throwable> crashed = new AtomicReference<>();
        // The previous handler is saved and restored in finally, so the recording handler does not
        // stay on the thread after the test.
        Thread.UncaughtExceptionHandler previous = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashed.set(e));
        try {
            RxJavaPlugins.onError(new UndeliverableException(new IOException("connection reset")));
            assertNull(crashed.get());
            RxJavaPlugins.onError(new UndeliverableException(new NullPointerException()));
            // The handler receives the inner exception, not the UndeliverableException that wraps
            // it.
            assertTrue(crashed.get() instanceof NullPointerException);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(previous);
        }
    }
}
