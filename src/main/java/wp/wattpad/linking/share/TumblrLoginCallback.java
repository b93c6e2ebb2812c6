/*
 * Continues a Tumblr share once login ends and reads everything it needs from the TumblrLoginTask
 * it was built with: success prepares the share on a background thread, and failure reports a
 * failed TUMBLR share to that task's listener.
 */
package wp.wattpad.linking.share;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * After the Tumblr login, prepares the post off the UI thread.
 */
class TumblrLoginCallback implements SocialNetwork.LoginListener {
    final TumblrLoginTask task;

    TumblrLoginCallback(TumblrLoginTask task) {
        this.task = task;
    }

    @Override
    public void onLoginSuccess() {
        ThreadUtils.execute(() ->
            task.manager.prepareTumblrShare(task.context, task.shareable, task.action, task.campaign, task.listener));
    }

    @Override
    public void onLoginFailure() {
        task.listener.onShareComplete(false, ShareMedium.TUMBLR);
    }
}
