/*
 * Receives the story loaded after the header pager moves to another cover and updates the
 * StoryInfoActivity held by the HeaderCoverListener: the action bar title, the header cover and
 * blurred background, and the details list. If no adapter exists yet, the story goes to a new
 * StoryResultListener as on a first load. Otherwise the adapter switches to it unless it already
 * shows that story. Load failures arrive through onListChanged and are only logged.
 */
package wp.wattpad.discover.storyinfo.activities;

import wp.wattpad.discover.storyinfo.StoryInfoLoader;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Shows the story the header moved to: its title in the action bar, its cover behind the header
 * and its details below, unless they are shown already.
 */
class CoverRequestListener implements StoryInfoLoader.StoryListener {
    final HeaderCoverListener coverListener;
    final String storyId;

    CoverRequestListener(HeaderCoverListener coverListener, String storyId) {
        this.coverListener = coverListener;
        this.storyId = storyId;
    }

    @Override
    public void onLibraryChanged(Story story, boolean inLibrary) {
        StoryInfoActivity activity = coverListener.activity;
        // A null story or an activity whose state is no longer valid ends the call before any view
        // is touched.
        if (story == null || !activity.isActivityStateValid()) {
            return;
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(story.getTitle());
        }
        if (activity.headerController != null) {
            activity.headerController.setCurrentCoverUrl(story.getCoverUrl());
            activity.headerController.setBlurredImageUrl(story.getCoverUrl());
        }
        if (activity.storyAdapter == null) {
            new StoryResultListener(activity, activity.getIntent(), storyId).onLibraryChanged(story, inLibrary);
        } else if (!storyId.equals(activity.storyAdapter.getStory().getId())) {
            activity.storyAdapter.switchStory(story, inLibrary, activity.storyListView);
        }
    }

    @Override
    public void onListChanged(String storyId, String error) {
        Logger.error(StoryInfoActivity.LOG_TAG, LogCategory.OTHER, "Error retrieving story " + storyId + ": " + error);
    }

    /**
     * Errors passed here are ignored. Load failures of this listener come through onListChanged
     * instead.
     */
    @Override
    public void onError(String error) {
    }
}
