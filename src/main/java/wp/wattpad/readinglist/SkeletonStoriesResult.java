/*
 * Carries one page of stories, a flag on whether they start a new list, and the next page's url,
 * and passes all three unchanged to the loader's calls object when run.
 */
package wp.wattpad.readinglist;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;

/**
 * Hands one page of story skeletons to the loader's callback.
 */
class SkeletonStoriesResult implements Runnable {
    final SkeletonStoriesLoader loader;
    final List<Story> stories;
    final boolean startNewList;
    final String nextUrl;

    SkeletonStoriesResult(SkeletonStoriesLoader loader, List<Story> stories, boolean startNewList, String nextUrl) {
        this.loader = loader;
        this.stories = stories;
        this.startNewList = startNewList;
        this.nextUrl = nextUrl;
    }

    @Override
    public void run() {
        loader.calls.onSkeletonStoriesLoaded(stories, startNewList, nextUrl);
    }
}
