package wp.wattpad.create.publishing;

import wp.wattpad.internal.model.parts.MyPart;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.util.result.Result;

/**
 * Creates a locally stored story on the server from its first part. On success the listeners
 * hear of the synced story and the writer reminders are scheduled.
 */
class CreateStoryOnServerTask implements Runnable {
    final MyWorksManager manager;
    final MyStory story;
    final MyPart part;
    final MyWorksManager.PartRefreshCallback callback;

    CreateStoryOnServerTask(MyWorksManager manager, MyStory story, MyPart part,
            MyWorksManager.PartRefreshCallback callback) {
        this.manager = manager;
        this.story = story;
        this.part = part;
        this.callback = callback;
    }

    @Override
    public void run() {
        Result<? extends Exception, MyStory> result = manager.createStoryOnServer(story, part);
        if (result.isSuccess()) {
            MyWorksManager.notifyStoryUpdated(manager, result.getValue());
            part.setStory(result.getValue());
            manager.sendLocalNotification(part);
        }
    }
}
