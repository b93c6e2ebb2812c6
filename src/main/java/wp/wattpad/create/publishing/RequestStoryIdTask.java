package wp.wattpad.create.publishing;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.result.Result;

/**
 * Gives the story's server id. A story never created on the server is created first, from its
 * first unsynced part; if that fails the callback gets null.
 */
class RequestStoryIdTask implements Runnable {
    final MyWorksManager manager;
    final MyStory story;
    final MyWorksManager.StoryIdCallback callback;

    RequestStoryIdTask(MyWorksManager manager, MyStory story, MyWorksManager.StoryIdCallback callback) {
        this.manager = manager;
        this.story = story;
        this.callback = callback;
    }

    @Override
    public void run() {
        String storyId = story.getId();
        if (story.getStatus() == MyWorksManager.SyncStatus.STATUS_UNSYNCED_ADDITION.getValue()) {
            long partKey = manager.partDbHelper.getFirstUnsyncedAdditionRowId(story.getKey());
            MyPart part = AppState.getAppComponent().myPartService().getPartByKey(partKey);
            Result<? extends Exception, MyStory> result = part == null ? null : manager.createStoryOnServer(story, part);
            storyId = result != null && result.isSuccess() ? result.getValue().getId() : null;
        }
        String id = storyId;
        ThreadUtils.runOnUiThread(() -> callback.onStoryId(id));
    }
}
