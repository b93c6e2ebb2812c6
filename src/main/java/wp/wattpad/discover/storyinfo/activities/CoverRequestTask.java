/*
 * Starts loading the story the header moved to and hands the result to the CoverRequestListener.
 * It uses the user's-works loader when the activity was opened in that mode.
 */
package wp.wattpad.discover.storyinfo.activities;

import wp.wattpad.discover.storyinfo.StoryInfoLoader;

/**
 * Loads the story whose cover the header moved to.
 */
class CoverRequestTask implements Runnable {
    final HeaderCoverListener coverListener;
    final String storyId;
    final CoverRequestListener listener;

    CoverRequestTask(HeaderCoverListener coverListener, String storyId, CoverRequestListener listener) {
        this.coverListener = coverListener;
        this.storyId = storyId;
        this.listener = listener;
    }

    @Override
    public void run() {
        // showUserWorksVersion comes from the intent in onCreate, so header moves load through the
        // same loader as the first story.
        if (coverListener.activity.showUserWorksVersion) {
            StoryInfoLoader.loadMyStory(storyId, listener);
        } else {
            StoryInfoLoader.loadStory(storyId, listener);
        }
    }
}
