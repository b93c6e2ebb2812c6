/*
 * Applies one fetched page to the paginator held by a StoryPageCallback. It stores the page's next
 * URL, saves each story through the story service, appends their ids to the paginator and passes
 * the same ids to the listener. isLoading is cleared only after the listener returns.
 */
package wp.wattpad.util.stories;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.requests.MultiStoriesNetworkRequest;

class StoryPageRunnable implements Runnable {
    final StoryPageCallback callback;
    final MultiStoriesNetworkRequest.StoriesResult page;

    StoryPageRunnable(StoryPageCallback callback2, MultiStoriesNetworkRequest.StoriesResult page2) {
        this.callback = callback2;
        this.page = page2;
    }

    @Override
    public void run() {
        this.callback.paginator.nextUrl = this.page.getNextUrl();
        List<Story> stories = this.page.getStories();
        List<String> storyIds = new ArrayList<>(stories.size());
        for (Story story : stories) {
            AppState.getAppComponent().storyService().saveStory(null, story);
            storyIds.add(story.getId());
        }
        this.callback.paginator.storyIds.addAll(storyIds);
        this.callback.listener.onStoriesLoaded(storyIds);
        this.callback.paginator.isLoading = false;
    }
}
