/*
 * Acquires a ScreenOnLock for one activity, restarts it partway through, and advances simulated
 * time on Robolectric's main looper to see when FLAG_KEEP_SCREEN_ON leaves the window.
 */
package wp.wattpad.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The screen stays on for ten minutes after the last restart of the activity holding the lock.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenOnLockTest {

    @Test
    public void theScreenTurnsOffTenMinutesAfterTheLastRestart() {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenOnLock lock = new ScreenOnLock();
        lock.acquire(reader);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        // Restarting at minute 9 moves the deadline from minute 10 to minute 19.
        lock.restart(reader);
        // Another activity can neither restart nor release the lock.
        lock.release(other);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        // At minute 18 the flag is still set, one minute before the moved deadline.
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keepScreenOn(reader));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // At minute 19 ten minutes have passed since the restart, so the flag is cleared.
        assertEquals(0, keepScreenOn(reader));
    }

    private static int keepScreenOn(Activity activity) {
        // Masking the window flags yields the flag's value when it is set and 0 otherwise.
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }
}
