package wp.wattpad.reader.interstitial.model;

import java.util.List;

/**
 * Puts the loaded stories into the end-of-story interstitial, then tells its listener, if one is
 * set, that they are in.
 */
class StoriesLoadedTask implements Runnable {
    private final EndOfStoryInterstitial interstitial;
    private final List<StoryListInterstitial.StoryItem> stories;

    StoriesLoadedTask(EndOfStoryInterstitial interstitial, List<StoryListInterstitial.StoryItem> stories) {
        this.interstitial = interstitial;
        this.stories = stories;
    }

    @Override
    public void run() {
        interstitial.getItems().addAll(stories);
        if (interstitial.listener != null) {
            interstitial.listener.onComplete();
        }
    }
}
