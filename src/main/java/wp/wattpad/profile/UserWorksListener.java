/*
 * Forwards story actions from the works list to its activity and ignores selection and refresh
 * events.
 */
package wp.wattpad.profile;

import wp.wattpad.ui.adapters.BaseStoryAdapter.StoryItem;
import wp.wattpad.ui.adapters.storylist.StoryListListener;

class UserWorksListener implements StoryListListener {
    final ProfileUserWorksListActivity activity;

    UserWorksListener(ProfileUserWorksListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String storyId, int position) {
    }

    @Override
    public void onSelectionChanged(StoryItem story) {
    }

    @Override
    public void onItemAction(String storyId, String action, int position) {
        // The action string is not passed on; the activity receives only the story ID and its
        // position.
        this.activity.handleStoryAction(storyId, position);
    }

    @Override
    public void onRefreshChanged(boolean isRefreshing) {
    }
}
