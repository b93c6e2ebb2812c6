/*
 * Unvotes one story id and reports the outcome to an optional callback by posting a runnable to
 * the UI thread. When the device is offline, or the request fails with a connection error, the id
 * is queued on the manager as an offline unvote. On success the manager is told through
 * onUnvoteSent. Any other ConnectionUtilsException leaves the manager unchanged and reaches only
 * the callback, as a failure.
 */
package wp.wattpad.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class OfflineUnvoteTask implements Runnable
{
    OfflineUnvoteTask(OfflineManager offlinemanager, String id, OfflineManager.Callback callback)
    {
        manager = offlinemanager;
        storyId = id;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        try
        {
            // Connectivity is checked before any request, so an offline id is queued without a
            // network call. A different runnable is posted here than after a failed request.
            if (!NetworkUtils.getInstance().isConnected())
            {
                List<String> arraylist = new ArrayList<>();
                arraylist.add(storyId);
                manager.addToOfflineUnvotes(arraylist);
                if (callback != null)
                {
                    ThreadUtils.runOnUiThread(new UnvoteQueuedOfflineRunnable(this));
                }
                return;
            }
            (new VoteApi()).unvote(storyId);
            // Reached only when unvote returned without throwing, so the manager is never told of
            // an unvote that failed.
            manager.onUnvoteSent(storyId);
            if (callback != null)
            {
                ThreadUtils.runOnUiThread(new UnvoteSucceededRunnable(this));
                return;
            }
        }
        catch (ConnectionUtilsException exception)
        {
            // Only a connection error queues the id. Other error types go to the callback as
            // UnvoteFailedRunnable carrying the exception, or are ignored when there is no
            // callback.
            if (exception.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException)
            {
                Logger.warn(OfflineManager.LOG_TAG, LogCategory.OTHER, (new StringBuilder("adding to offline unvotes: ")).append(Log.getStackTraceString(exception)).toString());
                List<String> arraylist1 = new ArrayList<>();
                arraylist1.add(storyId);
                manager.addToOfflineUnvotes(arraylist1);
                if (callback != null)
                {
                    ThreadUtils.runOnUiThread(new UnvoteQueuedAfterErrorRunnable(this));
                    return;
                }
            } else
            if (callback != null)
            {
                ThreadUtils.runOnUiThread(new UnvoteFailedRunnable(this, exception));
                return;
            }
        }
    }

    final String storyId;
    /**
     * May be null, and every callback post checks it first.
     */
    final OfflineManager.Callback callback;
    final OfflineManager manager;
}
