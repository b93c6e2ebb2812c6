/*
 * Handles the result of loading one of the user's own stories for editing from the story info
 * screen. On success it opens the story settings editor and records an edit event. On failure it
 * logs and shows a load-failed snackbar. Both paths skip UI work once the owning view is marked
 * destroyed, because the load can finish after the view is gone.
 */
package wp.wattpad.discover.storyinfo.views;

import wp.wattpad.create.ui.activities.CreateStorySettingsActivity;
import wp.wattpad.internal.model.stories.MyStory;
import wp.wattpad.internal.services.stories.MyStoryService;
import wp.wattpad.models.EventParameter;
import wp.wattpad.ui.activities.base.WattpadActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class EditStoryCallback implements MyStoryService.StoryListener<MyStory> {
    final EditStoryHandler handler;

    EditStoryCallback(EditStoryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onStory(MyStory story) {
        // The view's context must be a WattpadActivity, and this cast runs before the destroyed
        // check, so it applies even when nothing is opened.
        WattpadActivity activity = (WattpadActivity) this.handler.storyInfoView.getContext();
        if (!this.handler.storyInfoView.destroyed) {
            activity.startActivity(CreateStorySettingsActivity.newIntent(activity, story));
            this.handler.storyInfoView.analyticsManager.sendEvent("story", "summary", null, "edit", new EventParameter("storyid", story.getId()));
        }
    }

    @Override
    public void onStoryError(String reason, String message) {
        Logger.error(StoryInfoAdapter.LOG_TAG, LogCategory.OTHER, "Failed to load story from myStoryService to edit from StoryInfo");
        if (!this.handler.storyInfoView.destroyed) {
            SnackbarUtils.showSnackbar(this.handler.storyInfoView.getContext(), R.string.load_failed);
        }
    }
}
