package wp.wattpad.util;

import wp.wattpad.util.threading.ThreadUtils;

/**
 * The thread helper under the name many callers use; see {@link ThreadUtils}.
 */
public final class AppExecutors extends ThreadUtils {
    private AppExecutors() {
    }

    /** The helper under the name some callers use. */
    public static final class TaskRunner extends ThreadUtils {
        private TaskRunner() {
        }
    }

    /** The UI-thread helper under the name some callers use. */
    public static final class MainThread extends wp.wattpad.util.threading.MainThread {
        private MainThread() {
        }
    }

    /** Delayed work on the UI thread. */
    public static final class UiThreadExecutor {
        private UiThreadExecutor() {
        }

        public static void postDelayed(Runnable runnable, long delayMillis) {
            ThreadUtils.postDelayed(runnable, delayMillis);
        }
    }
}
