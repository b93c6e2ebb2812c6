package wp.wattpad.util.threading;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Thread pools under the name some callers use; see {@link ExecutorFactory}.
 */
public final class ThreadPoolFactory {
    private ThreadPoolFactory() {
    }

    /** A single-worker pool whose thread ends after the given idle seconds. */
    public static ThreadPoolExecutor createThreadPool(long keepAliveTimeInSeconds, String poolPrefix) {
        return ExecutorFactory.newWorkerExecutor(keepAliveTimeInSeconds, poolPrefix);
    }
}
