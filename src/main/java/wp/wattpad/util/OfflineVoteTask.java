/*
 * Votes for one story id and reports the outcome to an optional callback by posting a runnable to
 * the UI thread. If the device is offline, the id is queued with the manager as an offline vote
 * and no request is made. If the request fails with a connection error, the id is queued as well,
 * but a different runnable is posted. A successful vote is reported to the manager through
 * onVoteSent before the callback runs.
 */
package wp.wattpad.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class OfflineVoteTask implements Runnable
{
    OfflineVoteTask(OfflineManager offlinemanager, String id, OfflineManager.Callback callback)
    {
        manager = offlinemanager;
        storyId = id;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // Connectivity is checked before any request. The else branch queues the id as a
        // one-element list, the form addToOfflineVotes takes.
        if (NetworkUtils.getInstance().isConnected())
        {
            try
            {
                (new VoteApi()).vote(storyId);
                // Runs only after vote returned without throwing, so the manager is never told of
                // a vote that failed.
                manager.onVoteSent(storyId);
                if (callback != null)
                {
                    ThreadUtils.runOnUiThread(new VoteSucceededRunnable(this));
                }
                return;
            }
            catch (ConnectionUtilsException exception)
            {
                // Other error types are neither queued nor retried. They reach the callback as
                // VoteFailedRunnable carrying the exception, or vanish when the callback is null.
                if (exception.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException)
                {
                    Logger.warn(OfflineManager.LOG_TAG, LogCategory.OTHER, (new StringBuilder("adding to offline votes: ")).append(Log.getStackTraceString(exception)).toString());
                    List arraylist = new ArrayList();
                    arraylist.add(storyId);
                    manager.addToOfflineVotes(arraylist);
                    if (callback != null)
                    {
                        ThreadUtils.runOnUiThread(new VoteQueuedAfterErrorRunnable(this));
                        return;
                    }
                } else
                if (callback != null)
                {
                    ThreadUtils.runOnUiThread(new VoteFailedRunnable(this, exception));
                    return;
                }
            }
            return;
        } else
        {
            List arraylist1 = new ArrayList();
            arraylist1.add(storyId);
            manager.addToOfflineVotes(arraylist1);
            if (callback != null)
            {
                ThreadUtils.runOnUiThread(new VoteQueuedOfflineRunnable(this));
                return;
            }
        }
    }

    final String storyId;
    /**
     * Null is allowed, and every callback post checks it first.
     */
    final OfflineManager.Callback callback;
    final OfflineManager manager;
}
