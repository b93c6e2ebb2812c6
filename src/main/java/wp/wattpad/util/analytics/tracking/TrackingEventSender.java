/*
 * Uploads stored tracking events in batches. The constructor registers this sender as a clock tick
 * listener, and a tick starts a flush task on the executor when no flush is marked in progress and
 * at least 60 seconds have passed since lastFlushTime. flushEvents takes a batch out of the store,
 * builds a request with the factory and sends it. It returns true only when the response converts
 * to Boolean.TRUE, and every failure path puts the batch back into the store. The two volatile
 * flags are shared with the flush task, which receives this sender.
 */
package wp.wattpad.util.analytics.tracking;

import java.util.List;
import java.util.concurrent.Executor;

import okhttp3.Request;

import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;
import wp.wattpad.util.network.connection.monitor.TimestampTicker;

public class TrackingEventSender implements TimestampTicker.Listener
{
    private static final String logTag = "article";
    private final TrackingRequestFactory requestFactory;
    private final TrackingEventStore eventStore;
    private final ConnectionUtils requestExecutor;
    private final DownloadManager pendingQueue;
    private final Executor executor;
    volatile boolean flushing;
    volatile long lastFlushTime;

    public TrackingEventSender(TrackingEventStore eventStore, TrackingRequestFactory requestFactory, ConnectionUtils requestExecutor, TimestampTicker clock, DownloadManager pendingQueue, Executor executor)
    {
        this.eventStore = eventStore;
        this.requestFactory = requestFactory;
        this.requestExecutor = requestExecutor;
        this.pendingQueue = pendingQueue;
        this.executor = executor;

        clock.addListener(this);
    }

    @Override
    public void onTimestamp(long timestamp)
    {
        // Example: with lastFlushTime 0, a tick at 59999 does nothing and a tick at 60000 starts a
        // flush. flushing is set before the task is queued, so a later tick cannot queue a second
        // task.
        if (!this.flushing && timestamp - this.lastFlushTime >= 60000)
        {
            this.flushing = true;
            this.executor.execute(new FlushEventsTask(this, timestamp));
        }
    }

    public synchronized boolean flushEvents()
    {
        boolean flushed;
        // The batch is 20 events when the download queue is empty and 10 when downloads are
        // pending.
        int batchSize = 10;
        if (pendingQueue.getDownloadQueue().isEmpty())
        {
            batchSize = 20;
        }
        // takeBatch deletes the rows it returns, so from here on every path except success must
        // hand the events back through restoreEvents.
        List<TrackingEvent> events = eventStore.takeBatch(batchSize);

        if (events.isEmpty())
        {
            return false;
        }

        // This is the store's row count after the batch was removed, and it goes to the factory as
        // the queue size value.
        long sizeEventStoreInKB = eventStore.countEvents();
        Request request;
        try
        {
            request = requestFactory.buildRequest(events, sizeEventStoreInKB);
        }
        catch (OutOfMemoryError err)
        {
            Logger.log(logTag, LogCategory.OTHER, "sendEventsToServer() requestFactory got OOM", err, true);

            restoreEvents(events);

            return false;
        }

        try
        {
            // A false or null converter result (null when the body could not be read) is not
            // Boolean.TRUE and counts as failure.
            flushed = (requestExecutor.execute(request, new TrackingResponseConverter()) == Boolean.TRUE);

            if (!flushed)
            {
                restoreEvents(events);

                return false;
            }
        }
        catch (ConnectionUtilsException wex)
        {
            // Any other error type also restores the batch and returns false.
            if (wex.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException)
            {
                restoreEvents(events);

                return false;
            }
            else if (wex.getErrorType() == ConnectionUtilsException.ErrorType.ServerSideError)
            {
                // The cast relies on the ServerSideError type being carried by a
                // ServerSideErrorException.
                ServerSideErrorException se = (ServerSideErrorException)wex;

                Logger.severe(logTag, LogCategory.OTHER, "sendEventsToServer() serverSideError occurred " + se.getServerError().getErrorMessage());

                restoreEvents(events);

                return false;
            }

            restoreEvents(events);

            return false;
        }
        return true;
    }

    /**
     * Re-inserts each event through addEvent, so restored events get new row ids; an insert that
     * fails on a full disk is not retried and that event is dropped.
     */
    private void restoreEvents(List<TrackingEvent> e)
    {
        for (TrackingEvent event : e)
        {
            eventStore.addEvent(event);
        }
    }
}
