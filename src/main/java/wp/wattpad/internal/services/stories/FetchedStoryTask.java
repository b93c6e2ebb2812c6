package wp.wattpad.internal.services.stories;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Hands a downloaded story, once saved, to the caller of the fetch with the details it asked for;
 * a caller that already got a stale copy is not told again.
 */
class FetchedStoryTask implements BaseStoryService.StoryLoadListener<Story> {
    private final FetchStoryCallback fetch;
    private final Story story;

    FetchedStoryTask(FetchStoryCallback fetch, Story story) {
        this.fetch = fetch;
        this.story = story;
    }

    @Override
    public void onResult(Story savedStory) {
        fetch.repository.loadDetails(fetch.types, savedStory);
        if (fetch.reportErrors && fetch.listener != null) {
            if (fetch.async) {
                ThreadUtils.runOnUiThread(() -> fetch.listener.onStory(savedStory));
            } else {
                fetch.listener.onStory(savedStory);
            }
        }
    }

    @Override
    public void onFailure(Story failedStory, String message) {
        if (fetch.reportErrors && fetch.listener != null) {
            if (fetch.async) {
                ThreadUtils.runOnUiThread(() -> fetch.listener.onStoryError(story.getId(), message));
            } else {
                fetch.listener.onStoryError(story.getId(), message);
            }
        }
    }
}
