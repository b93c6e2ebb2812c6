package wp.wattpad.util;

import android.app.Activity;

/**
 * Defers work of an activity until its window has laid out and drawn the frame it is building.
 */
public class ActivityScheduler {

    public void schedule(Activity activity, Runnable task) {
        activity.getWindow().getDecorView().post(task);
    }
}
