package wp.wattpad.util.threading;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * A scheduled pool that logs what its tasks throw; the plain pool keeps such errors inside the
 * tasks' futures, where nobody sees them.
 */
public class ExtendedScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor {

    public ExtendedScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (t == null && r instanceof Future && ((Future<?>) r).isDone()) {
            try {
                ((Future<?>) r).get();
            } catch (CancellationException e) {
                // A cancelled task is no error.
            } catch (ExecutionException e) {
                t = e.getCause();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (t != null) {
            Logger.error("ExtendedScheduledThreadPoolExecutor", LogCategory.OTHER, "Task failed", t, false);
        }
    }
}
