package wp.wattpad.discover.storyinfo.views;

import android.view.View;

import wp.wattpad.AppState;
import wp.wattpad.internal.services.stories.BaseStoryService;

/**
 * The edit button of one's own story: loads it as one of the user's works, then opens its
 * settings.
 */
class EditStoryHandler implements View.OnClickListener {
    final StoryInfoAdapter storyInfoView;

    EditStoryHandler(StoryInfoAdapter storyInfoView) {
        this.storyInfoView = storyInfoView;
    }

    @Override
    public void onClick(View view) {
        AppState.getAppComponent().myStoryService().loadStory(storyInfoView.story.getId(), BaseStoryService.DEFAULT_DETAILS, new EditStoryCallback(this));
    }
}
