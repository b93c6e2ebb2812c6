package wp.wattpad.internal.services.stories;

import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.tasks.TaskCallback;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Saves one of the user's stories once downloaded, then hands it with the requested details to the
 * caller of the fetch, on the UI thread when the caller asked from there.
 */
class MyStoryDownloadListener implements TaskCallback {
    private final MyStoryFetchTask fetch;

    MyStoryDownloadListener(MyStoryFetchTask fetch) {
        this.fetch = fetch;
    }

    @Override
    public void onSuccess(Object result) {
        MyStory story = (MyStory) result;
        fetch.parent.saveStory(story);
        MyStory savedStory = fetch.parent.getStory(story.getId());
        if (savedStory == null) {
            onFailure(null);
            return;
        }
        fetch.parent.loadDetails(fetch.options, savedStory);
        deliver(() -> fetch.callback.onStory(savedStory));
    }

    @Override
    public void onFailure(Object error) {
        deliver(() -> fetch.callback.onStoryError(fetch.storyId, error instanceof Exception
                ? ((Exception) error).getMessage() : "Unable to download story " + fetch.storyId));
    }

    private void deliver(Runnable delivery) {
        if (fetch.callback == null) {
            return;
        }
        if (fetch.async) {
            ThreadUtils.runOnUiThread(delivery);
        } else {
            delivery.run();
        }
    }
}
