package wp.wattpad.create.publishing;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.threading.ThreadUtils;

/*package*/ class StoryRefreshTask
    implements Runnable
{
    final MyWorksManager owner;
    final Runnable callback;
    final MyStory story;
    final boolean upload;

    /**
     * The story is persisted, and then its in-memory parts are replaced with the stored ones
     * before any upload.
     */
    public void run()
    {
        AppState.getAppComponent().myStoryService().updateStory(story);
        story.getMyParts().clear();
        story.getMyParts().addAll(AppState.getAppComponent().myStoryService().getPartsForStory(story.getKey()));
        // The story is synced before it is uploaded, and the upload passes no listener.
        if (upload)
        {
            owner.syncStory(story.getId());
            owner.uploadStory(story, (MyWorksManager.StoryUploadListener)null);
        }
        // The callback is posted to the UI thread before the story listeners are updated.
        if (callback != null)
        {
            ThreadUtils.runOnUiThread(callback);
        }
        owner.updateMyWorksStoryListeners(story);
    }

    StoryRefreshTask(MyWorksManager manager, MyStory mystory, boolean flag, Runnable runnable)
    {
        owner = manager;
        story = mystory;
        upload = flag;
        callback = runnable;
    }
}
