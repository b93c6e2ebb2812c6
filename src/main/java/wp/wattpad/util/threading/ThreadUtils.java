package wp.wattpad.util.threading;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the UI thread or in the background. Background work shares one pool; work that must
 * keep its order goes to a single serial worker.
 */
public class ThreadUtils {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));
    private static final ThreadPoolExecutor BACKGROUND = newPool(POOL_SIZE, "Background");
    private static final ThreadPoolExecutor SERIAL = ExecutorFactory.newSingleWorkerExecutor("Serial");

    protected ThreadUtils() {
    }

    private static ThreadPoolExecutor newPool(int size, String name) {
        // All threads are core threads: with an unbounded queue a pool never grows past its core.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(size, size, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory(name));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the UI thread, else posts to it. */
    public static void runOnUiThread(Runnable runnable) {
        if (isUiThread()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** Always queues onto the UI thread, even when called from it. */
    public static void post(Runnable runnable) {
        UI_HANDLER.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    /** Runs on the shared background pool after the delay. */
    public static void runDelayed(Runnable runnable, long delayMillis) { postDelayed(() -> execute(runnable), delayMillis); }

    /** Runs on the shared background pool. */
    public static void execute(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }

    public static Future<?> submit(Runnable runnable) {
        return BACKGROUND.submit(runnable);
    }

    /** Runs on one background worker, in the order the tasks were given. */
    public static void runSerially(Runnable runnable) {
        SERIAL.execute(runnable);
    }

    /** A new single-worker executor whose thread carries the given name. */
    public static ThreadPoolExecutor newExecutor(String name) {
        return ExecutorFactory.newSingleWorkerExecutor(name);
    }
}
