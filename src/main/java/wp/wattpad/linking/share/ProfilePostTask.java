package wp.wattpad.linking.share;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;

/**
 * Opens the public message editor on the user's own profile with the story's share text.
 */
class ProfilePostTask implements Runnable {
    final ShareStoryTask task;
    final String text;
    final Story story;

    ProfilePostTask(ShareStoryTask task, String text, Story story) {
        this.task = task;
        this.text = text;
        this.story = story;
    }

    public void run() {
        task.manager.sharePublicMessage(text, story);
        ShareUtils.trackShare(task.shareable, task.action, ShareMedium.PROFILE_POST);
        task.listener.onShareComplete(true, ShareMedium.PROFILE_POST);
    }
}
