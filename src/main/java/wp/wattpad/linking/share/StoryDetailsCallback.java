/*
 * Listens for a story load and resumes sharing from it: a loaded story goes back to
 * ShareManager.prepareShare on a background thread with the stored context, action, campaign and
 * listener, while a load error ends the share as failed.
 */
package wp.wattpad.linking.share;

import android.content.Context;

import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Continues a story share once its details are loaded; a failed load fails the share.
 */
class StoryDetailsCallback implements BaseStoryService.StoryListener<Story> {
    final ShareManager manager;
    final Context context;
    final ShareAction action;
    final ShareCampaign campaign;
    final ShareManager.ShareListener listener;
    final Story story;

    StoryDetailsCallback(ShareManager manager, Context context, ShareAction action, ShareCampaign campaign,
                         ShareManager.ShareListener listener, Story story) {
        this.manager = manager;
        this.context = context;
        this.action = action;
        this.campaign = campaign;
        this.listener = listener;
        this.story = story;
    }

    @Override
    public void onStory(Story loaded) {
        // Shares the story passed in here, not the one given to the constructor;
        // ThreadUtils.execute moves the work off the calling thread.
        ThreadUtils.execute(() -> manager.prepareShare(context, loaded, action, campaign, listener));
    }

    @Override
    public void onStoryError(String storyId, String message) {
        // The story id and message are not passed on; the listener learns only that the share
        // failed.
        listener.onShareComplete(false, ShareMedium.FACEBOOK);
    }
}
