package wp.wattpad.reader;

import android.view.WindowManager;

/** Keeps the screen on while the reader reads, or lets it turn off again. */
class KeepScreenOnRunnable implements Runnable {

    final ReaderActivity activity;
    final boolean keepScreenOn;

    KeepScreenOnRunnable(ReaderActivity activity, boolean keepScreenOn) {
        this.activity = activity;
        this.keepScreenOn = keepScreenOn;
    }

    @Override
    public void run() {
        if (keepScreenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
