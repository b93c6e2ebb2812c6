/*
 * Continues a Facebook share once login ends. On success it hands the task's saved context,
 * action, campaign and listener to a background thread. There, stories go to prepareStoryShare and
 * any other shareable goes to prepareShare. A failed login reports an unsuccessful Facebook share.
 */
package wp.wattpad.linking.share;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * After the Facebook login, prepares the post off the UI thread (a story first loads its details).
 */
class FacebookLoginCallback implements SocialNetwork.LoginListener {
    final FacebookLoginTask task;

    FacebookLoginCallback(FacebookLoginTask task) {
        this.task = task;
    }

    @Override
    public void onLoginSuccess() {
        ThreadUtils.execute(() -> {
            // Only the shareable's runtime type picks the branch; a Story is cast so that the
            // story-specific path receives it.
            if (task.shareable instanceof Story) {
                task.manager.prepareStoryShare(task.context, (Story) task.shareable, task.action, task.campaign, task.listener);
            } else {
                task.manager.prepareShare(task.context, task.shareable, task.action, task.campaign, task.listener);
            }
        });
    }

    @Override
    public void onLoginFailure() {
        task.listener.onShareComplete(false, ShareMedium.FACEBOOK);
    }
}
