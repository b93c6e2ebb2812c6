package wp.wattpad.create.publishing;

import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wattpad.util.result.Result;

/**
 * Stores a story's new status and sends the story to the server. A story never created there is
 * created from its first unsynced part, which gives it a new id. The listener hears of a changed
 * id and then of the status, on the UI thread.
 */
class ChangeStoryStatusTask implements Runnable {
    final MyWorksManager manager;
    final MyStory story;
    final int status;
    final MyWorksManager.StoryStatusListener listener;

    ChangeStoryStatusTask(MyWorksManager manager, MyStory story, int status,
            MyWorksManager.StoryStatusListener listener) {
        this.manager = manager;
        this.story = story;
        this.status = status;
        this.listener = listener;
    }

    @Override
    public void run() {
        String oldId = story.getId();
        manager.setStoryStatus(story, status);
        Result<? extends Exception, MyStory> result = manager.syncStoryEdits(story);
        if (result.isFailure() && result.getError() instanceof MyWorksManager.SyncAbortedException) {
            long partKey = manager.partDbHelper.getFirstUnsyncedAdditionRowId(story.getKey());
            MyPart part = AppState.getAppComponent().myPartService().getPartByKey(partKey);
            if (part != null) {
                result = manager.createStoryOnServer(story, part);
            }
        }
        MyStory syncedStory = result.isSuccess() ? result.getValue() : story;
        if (listener != null) {
            ThreadUtils.runOnUiThread(() -> {
                if (!TextUtils.equals(oldId, syncedStory.getId())) {
                    listener.onStoryIdChanged(syncedStory.getId());
                }
                listener.onStoryStatusChanged(syncedStory, status);
            });
        }
    }
}
