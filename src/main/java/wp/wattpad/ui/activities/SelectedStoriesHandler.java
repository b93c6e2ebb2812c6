package wp.wattpad.ui.activities;

import java.util.List;

/**
 * The ids of the stories picked in the library selection screen, to be added to the reading list
 * of the activity.
 */
class SelectedStoriesHandler {
    final ReadingListStoriesActivity activity;
    final List<String> storyIds;

    SelectedStoriesHandler(ReadingListStoriesActivity activity, List<String> storyIds) {
        this.activity = activity;
        this.storyIds = storyIds;
    }
}
