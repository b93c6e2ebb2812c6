package wp.wattpad.util.threading;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * All factory methods are static. Each call builds a fresh thread factory and pool, and nothing is
 * shared between pools.
 */
public final class ExecutorFactory {

	public static final ExecutorFactory INSTANCE = new ExecutorFactory();
	
    private ExecutorFactory() {
    }

	/**
	 * Convenience method for creating a new <code>ScheduledThreadPoolExecutor</code> with 1 core thread and the passed
	 * named <code>ThreadFactory</code>. This executor will last for the passed time interval after all threads in the pool
	 * become idle.
	 * @param keepAliveTimeInSeconds The number of seconds that threads in the pool will wait for the passed task before 
	 * becoming idle.
	 * @param poolPrefix The prefix that will be used for all threads that belong to the pool.
	 * @return The newly created scheduled thread pool executor.
	 */
	public static ScheduledThreadPoolExecutor newScheduledExecutor(long keepAliveTimeInSeconds, String poolPrefix) {
		final NamedThreadFactory namedThreadFactory = new NamedThreadFactory(poolPrefix);
		
		final ScheduledThreadPoolExecutor stpe = new ScheduledThreadPoolExecutor(1, namedThreadFactory);		
		// Keep-alive must be set before allowCoreThreadTimeOut, which throws
		// IllegalArgumentException unless the keep-alive time is positive. A zero interval fails
		// on the next line; a negative one fails on this line.
		stpe.setKeepAliveTime(keepAliveTimeInSeconds, TimeUnit.SECONDS);
		// Lets the single core thread exit after the idle interval. A new thread is started when
		// the next task is scheduled.
		stpe.allowCoreThreadTimeOut(true);
		return stpe;
	}

	public static ExtendedScheduledThreadPoolExecutor newExtendedScheduledExecutor(long keepAliveTimeInSeconds, String poolPrefix) {
		final NamedThreadFactory namedThreadFactory = new NamedThreadFactory(poolPrefix);
		
		final ExtendedScheduledThreadPoolExecutor stpe = new ExtendedScheduledThreadPoolExecutor(1, namedThreadFactory);
		// Same order as in newScheduledExecutor: keep-alive first, since allowCoreThreadTimeOut
		// rejects a non-positive time.
		stpe.setKeepAliveTime(keepAliveTimeInSeconds, TimeUnit.SECONDS);
		stpe.allowCoreThreadTimeOut(true);
		return stpe;
	}

    /**
     * Convenience method for creating a new <code>ThreadPoolExecutor</code> with the passed name and a single worker
     * thread. The thread is kept alive for 30 seconds after it becomes idle.
     *
     * @param poolPrefix
     *      The prefix that will be used for all threads that belong to the pool.
     *
     * @return
     *      The newly created thread pool executor.
     */
    public static ThreadPoolExecutor newSingleWorkerExecutor(String poolPrefix) {
        final NamedThreadFactory namedThreadFactory = new NamedThreadFactory(poolPrefix);

        // With no core threads and an unbounded queue, tasks wait in the queue and one worker runs
        // them in submission order. That worker exits after 30 idle seconds.
        final ThreadPoolExecutor tpe = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                namedThreadFactory);

        return tpe;
    }

	/**
	 * Convenience method for creating a new <code>ThreadPoolExecutor</code> with 0 core threads and the passed name as
	 * the passed <code>ThreadFactory</code>. The pool thread(s) will be kept alive for the passed time interval after
	 * becoming idle.
	 * @param keepAliveTimeInSeconds The number of seconds that threads in the pool will wait for the passed task before 
	 * becoming idle.
	 * @param poolPrefix The prefix that will be used for all threads that belong to the pool.
	 * @return The newly created thread pool executor.
	 */
	public static ThreadPoolExecutor newWorkerExecutor(long keepAliveTimeInSeconds, String poolPrefix) {
		// A negative keep-alive is rejected here, before any thread factory or pool is built.
		if (keepAliveTimeInSeconds < 0) {
			throw new IllegalArgumentException("The passed keep alive time must be positive.");
		}
		
		final NamedThreadFactory namedThreadFactory = new NamedThreadFactory(poolPrefix);
		
		final ThreadPoolExecutor tpe = new ThreadPoolExecutor(0, 1, keepAliveTimeInSeconds, TimeUnit.SECONDS, 
				new LinkedBlockingQueue<Runnable>(), namedThreadFactory);
		return tpe;
	}
	
	/**
	 * Convenience method for creating a new <code>ThreadPoolExecutor</code> with 0 core threads, the maximum passed number
	 * of threads, the passed name prefix for each thread, and a <code>LinkedBlockingQueue</code>. Threads that are part of 
	 * the created pool are kept alive for a maximum of 30 seconds after they become idle.
	 * @param workerThreadMax The maximum number of threads created by the created pool.
	 * @param poolPrefix The prefix that will be used for all threads that belong to the pool.
	 * @return The newly created thread pool executor.
	 */
	public static ThreadPoolExecutor newBoundedExecutor(int workerThreadMax, String poolPrefix) {
		// A zero or negative maximum is rejected here, before a thread factory is created.
		if (workerThreadMax <= 0) {
			throw new IllegalArgumentException("The passed worked thread maximum must be positive.");
		}
		
		final NamedThreadFactory namedThreadFactory = new NamedThreadFactory(poolPrefix);
		
		final ThreadPoolExecutor tpe = new ThreadPoolExecutor(0, workerThreadMax, 30, TimeUnit.SECONDS, 
				new LinkedBlockingQueue<Runnable>(), namedThreadFactory);
		return tpe;
	}

    /** A single-worker pool under the names callers use: see {@link #newSingleWorkerExecutor}. */
    public static ThreadPoolExecutor newExecutor(String poolPrefix) { return newSingleWorkerExecutor(poolPrefix); }
    public static ThreadPoolExecutor newThreadPool(String poolPrefix) { return newSingleWorkerExecutor(poolPrefix); }
    public static ThreadPoolExecutor create(String poolPrefix) { return newSingleWorkerExecutor(poolPrefix); }
    public static ThreadPoolExecutor createExecutor(String poolPrefix) { return newSingleWorkerExecutor(poolPrefix); }
    public static ThreadPoolExecutor createNamedExecutor(String poolPrefix) { return newSingleWorkerExecutor(poolPrefix); }

    /** See {@link #newWorkerExecutor}. */
    public static ThreadPoolExecutor createExecutor(long keepAliveTimeInSeconds, String poolPrefix) { return newWorkerExecutor(keepAliveTimeInSeconds, poolPrefix); }

    /** See {@link #newBoundedExecutor}. */
    public static ThreadPoolExecutor createNamedThreadPool(int workerThreadMax, String poolPrefix) { return newBoundedExecutor(workerThreadMax, poolPrefix); }
}
