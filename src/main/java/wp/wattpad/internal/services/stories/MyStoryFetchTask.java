/*
 * Fetches a user's own story on a worker: it takes the cached copy or else the database row. When
 * neither exists, or a requested detail is missing locally, it enqueues a StoryTask download whose
 * MyStoryDownloadListener finishes the job. Otherwise it queues a cache refresh and hands the
 * story to the listener, posted through ThreadUtils when async is set.
 */
package wp.wattpad.internal.services.stories;

import java.util.EnumSet;

import wp.wattpad.AppState;
import wp.wattpad.tasks.StoryTask;
import wp.wattpad.internal.model.stories.BaseStory;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.threading.ThreadUtils;

class MyStoryFetchTask
    implements Runnable
{

    MyStoryFetchTask(MyStoryService mystoryservice, String id, EnumSet enumset, boolean isAsync, BaseStoryService.StoryListener listener)
    {
        parent = mystoryservice;
        storyId = id;
        options = enumset;
        async = isAsync;
        callback = listener;
    }

    @Override
    public void run()
    {
        MyStory mystory;
        mystory = parent.getCachedStory(storyId);
        if (mystory == null)
        {
            mystory = AppState.getAppComponent().myStoryDbAdapter().getStoryById(storyId);
        }
        // loadDetails runs only on a found story, and a single missing detail is enough to
        // download the whole story.
        if (mystory == null || !parent.loadDetails(options, mystory))
        {
            StoryTask downloadRequest = new StoryTask(storyId, BaseStory.StoryType.MyStory, parent.downloadConfig, new MyStoryDownloadListener(this));
            if (async)
            {
                downloadRequest.setPriority(BaseNetworkRequest.Priority.LEVEL_4);
            } else
            {
                downloadRequest.setPriority(BaseNetworkRequest.Priority.LEVEL_3);
            }
            DownloadManager.getInstance().enqueue(downloadRequest);
            return;
        }
        // The cache refresh is queued on a background thread and does not delay delivery.
        parent.queueStoryUpdate(mystory);
        if (async)
        {
            final MyStory deliveredStory = mystory;
            ThreadUtils.post(() -> callback.onStory(deliveredStory));
            return;
        } else
        {
            callback.onStory(mystory);
            return;
        }
    }

    final boolean async;
    final BaseStoryService.StoryListener callback;
    final String storyId;
    final MyStoryService parent;
    final EnumSet options;
}
