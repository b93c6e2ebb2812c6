package wp.wattpad.reader;

import android.content.pm.ActivityInfo;

/** Holds the screen in the orientation it has now, while something on it must not turn. */
class LockOrientationRunnable implements Runnable {

    final ReaderActivity activity;

    LockOrientationRunnable(ReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getReaderView().isOrientationLocked()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
    }
}
