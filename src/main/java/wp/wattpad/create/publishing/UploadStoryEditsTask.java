/*
 * Sends a story's edited details through the manager's syncStoryEdits on the thread that runs it.
 * Only a successful result notifies the listeners; a failed one is dropped here.
 */
package wp.wattpad.create.publishing;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.result.Result;

/**
 * Sends a story's edited details; on success the listeners hear of the synced story.
 */
class UploadStoryEditsTask implements Runnable {
    final MyWorksManager manager;
    final MyStory story;
    final MyWorksManager.StoryUploadCallback callback;

    UploadStoryEditsTask(MyWorksManager manager, MyStory story, MyWorksManager.StoryUploadCallback callback) {
        this.manager = manager;
        this.story = story;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result<? extends Exception, MyStory> result = manager.syncStoryEdits(story);
        if (result.isSuccess()) {
            // Listeners get the story held in the result rather than the one passed in.
            MyWorksManager.notifyStoryUpdated(manager, result.getValue());
        }
    }
}
