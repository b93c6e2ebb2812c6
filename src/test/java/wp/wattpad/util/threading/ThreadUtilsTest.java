/*
 * Checks two ThreadUtils rules under Robolectric: runSerially runs work one item after another in
 * submission order, and runOnUiThread work posted from a task started by execute runs on the main
 * thread once the main looper is idled.
 */
package wp.wattpad.util.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

    @Test
    public void queuedWorkKeepsItsOrder() throws Exception {
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            // n copies i because the lambda needs an effectively final value.
            int n = i;
            ThreadUtils.runSerially(() -> order.add(n));
        }
        // Queued last, so when it runs, all five additions have already run.
        ThreadUtils.runSerially(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
    }

    @Test
    public void uiWorkFromTheBackgroundRunsOnTheMainThread() throws Exception {
        // Starts as true, the opposite of the expected value, so the check only passes if the task
        // really ran off the main thread.
        AtomicBoolean backgroundOnUi = new AtomicBoolean(true);
        AtomicBoolean uiOnUi = new AtomicBoolean(false);
        CountDownLatch posted = new CountDownLatch(1);
        ThreadUtils.execute(() -> {
            backgroundOnUi.set(ThreadUtils.isUiThread());
            ThreadUtils.runOnUiThread(() -> uiOnUi.set(ThreadUtils.isUiThread()));
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // The posted UI work runs only when the main looper is idled here; until then uiOnUi stays
        // false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backgroundOnUi.get());
        assertTrue(uiOnUi.get());
    }
}
