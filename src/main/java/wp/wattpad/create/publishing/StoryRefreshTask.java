/*
 * Saves a story and reloads its part list from the part database by story key. When upload is
 * true, it then downloads the remote story and uploads the story's edits. Finally it posts the
 * optional callback to the UI thread and notifies that the story was updated.
 */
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

    public void run()
    {
        AppState.getAppComponent().myStoryService().saveStory(story);
        // Clearing and refilling changes the list in place, so anyone holding the same list sees
        // the reloaded parts.
        story.getMyParts().clear();
        story.getMyParts().addAll(AppState.getAppComponent().myPartDbAdapter().getMyPartsByStoryKey(story.getKey()));
        if (upload)
        {
            // The download runs before the upload of edits, and both run on this thread before the
            // callback is posted.
            MyWorksManager.downloadRemoteStory(owner, story.getId());
            owner.uploadStoryEdits(story, null);
        }
        if (callback != null)
        {
            ThreadUtils.runOnUiThread(callback);
        }
        MyWorksManager.notifyStoryUpdated(owner, story);
    }

    StoryRefreshTask(MyWorksManager manager, MyStory mystory, boolean shouldUpload, Runnable runnable)
    {
        owner = manager;
        story = mystory;
        upload = shouldUpload;
        callback = runnable;
    }
}
