package wp.wattpad.util;

import android.os.HandlerThread;

import io.reactivex.functions.Action;

/**
 * Stops the fonts thread once its fonts are fetched or the fetch is dropped.
 */
final class QuitLooperAction implements Action {
    private final HandlerThread thread;

    QuitLooperAction(HandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.quitSafely();
    }
}
