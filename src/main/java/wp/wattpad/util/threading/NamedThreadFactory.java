/*
 * Names each thread as the prefix, then " Thread #n-pool-p", where p is drawn once per factory
 * from ThreadPoolCounter and n counts threads. The counter starts at 1 and is incremented before
 * use, so prefix "Db" with pool 3 names its first thread "Db Thread #2-pool-3".
 */
package wp.wattpad.util.threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
	
    private final AtomicInteger threadNumber;
    private final String namePrefix;
    private final int poolId;
    
    public NamedThreadFactory(String prefix) {
        threadNumber = new AtomicInteger(1);
        
        namePrefix = prefix;
        poolId = ThreadPoolCounter.getCounter().getAndIncrement();
    }

    @Override
    public Thread newThread(Runnable r) {
        String threadIdentifier = "#" + threadNumber.incrementAndGet() + "-pool-" + poolId;
        return new Thread(r, namePrefix + " Thread " + threadIdentifier);
    }

}
