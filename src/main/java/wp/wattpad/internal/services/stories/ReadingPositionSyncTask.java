/*
 * Queued task that uploads one reading position for a story, keyed by story id on the priority
 * queue. It does nothing when the position manager says the story needs no sync.
 */
package wp.wattpad.internal.services.stories;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.util.ReadingPositionUploader;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.PriorityTaskQueue;

class ReadingPositionSyncTask
    implements PriorityTaskQueue.KeyedTask
{

    public String getStoryId()
    {
        return storyId;
    }

    @Override
    public Object getKey()
    {
        return getStoryId();
    }

    @Override
    public void run()
    {
        if (!AppState.getAppComponent().readingPositionManager().shouldSync(storyId))
        {
            return;
        }
        // A logged-out user gets no upload and no offline queueing, so the position is dropped.
        if (AppState.getAppComponent().accountManager().isLoggedIn())
        {
            try
            {
                (new ReadingPositionUploader()).upload(position);
            }
            catch (ConnectionUtilsException exception)
            {
                // Keep the position for a later attempt when the connection failed
                if (exception.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException)
                {
                    // Other error types fall through, so that upload is not retried.
                    AppState.getAppComponent().readingPositionManager().queueOfflineSync(position);
                }
            }
        }
    }

    final StoryRepository parent;
    final ReadingProgressDetails position;
    final String storyId;

    ReadingPositionSyncTask(StoryRepository storyrepository, String id, ReadingProgressDetails readingposition)
    {
        parent = storyrepository;
        storyId = id;
        position = readingposition;
    }
}
