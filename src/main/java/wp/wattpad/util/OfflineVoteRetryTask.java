/*
 * Sends a vote for each story id in a batch and returns the ids whose vote failed with a
 * connection error to the manager through addToOfflineVotes, so they can be retried. Ids that fail
 * with other error types are dropped without a log entry.
 */
package wp.wattpad.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

class OfflineVoteRetryTask
    implements Runnable
{

    OfflineVoteRetryTask(OfflineManager offlinemanager, List list)
    {
        manager = offlinemanager;
        storyIds = list;
    }

    @Override
    public void run()
    {
        // only votes that failed for lack of connection are kept for a later retry
        List arraylist = new ArrayList();
        String s;
        // Each id gets its own request in list order, and one failure does not stop the rest.
        for (Iterator iterator = storyIds.iterator(); iterator.hasNext();)
        {
            s = (String)iterator.next();
            try
            {
                (new VoteApi()).vote(s);
            }
            catch (ConnectionUtilsException exception)
            {
                if (exception.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException)
                {
                    Logger.warn(OfflineManager.LOG_TAG, "onNetworkConnected()", LogCategory.OTHER, (new StringBuilder("Failed to consume offline votes, adding to offline votes: ")).append(Log.getStackTraceString(exception)).toString());
                    arraylist.add(s);
                }
            }
        }

        // Called once per run, even with an empty list.
        manager.addToOfflineVotes(arraylist);
    }

    final List storyIds;
    final OfflineManager manager;
}
