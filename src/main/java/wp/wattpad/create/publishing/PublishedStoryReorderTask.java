/*
 * Moves one published story to a new position on the server. It builds the position URL from the
 * logged-in user, the story id and the position, and sends a PUT. On success it reorders the local
 * published works, posts onStoryMoved to the optional listener on the UI thread, and notifies that
 * the story was updated. On a ConnectionUtilsException only onMoveFailed is posted: the local
 * order is not touched and no story-updated notice is sent.
 */
package wp.wattpad.create.publishing;

import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.threading.ThreadUtils;

/*package*/ class PublishedStoryReorderTask implements Runnable
{
    final MyWorksManager owner;
    /**
     * Target position, sent to the server as given. No range check is made here.
     */
    final int position;
    final MyStory story;
    final MyWorksManager.MoveStoryListener listener;

    @Override
    public void run()
    {
        String url = UrlManager.getStoryPositionUrl(AppState.getAppComponent().accountManager().getLoginUserName(), story.getId(), position);
        Logger.verbose(MyWorksManager.TAG, (new StringBuilder("reOrderPublishedStory() ")).append(url).toString());
        try
        {
            // The response is only logged. Success means no exception was thrown.
            JSONObject jsonobject = (JSONObject)AppState.getAppComponent().connectionUtils().makeRequest(url, null, HttpMethod.PUT, ResponseType.JSON_OBJECT);
            Logger.verbose(MyWorksManager.TAG, (new StringBuilder("reOrderPublishedStory() response ")).append(jsonobject).toString());
            // Runs on this worker thread and completes before the listener callback is posted.
            owner.orderPublishedWorks();
            if (listener != null)
            {
                ThreadUtils.runOnUiThread(() -> listener.onStoryMoved(story, position));
            }
            // Called on the worker thread, so it can run before the posted onStoryMoved.
            MyWorksManager.notifyStoryUpdated(owner, story);
        }
        catch (ConnectionUtilsException exception)
        {
            Logger.error(MyWorksManager.TAG, LogCategory.OTHER, (new StringBuilder("reOrderPublishedStory() Error ")).append(exception.getMessage()).toString());
            if (listener != null)
            {
                ThreadUtils.runOnUiThread(() -> listener.onMoveFailed(exception.getMessage()));
            }
        }
    }

    PublishedStoryReorderTask(MyWorksManager manager, MyStory mystory, int newPosition, MyWorksManager.MoveStoryListener reorderListener)
    {
        owner = manager;
        story = mystory;
        position = newPosition;
        listener = reorderListener;
    }
}
