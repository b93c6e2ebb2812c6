package wp.wattpad.util.threads;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Thread pools under the package some callers use; see
 * {@link wp.wattpad.util.threading.ExecutorFactory}.
 */
public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static ThreadPoolExecutor newExecutor(String poolPrefix) {
        return wp.wattpad.util.threading.ExecutorFactory.newExecutor(poolPrefix);
    }
}
