/*
 * Finishes a Tumblr share for a TumblrPostTask: on success it shows a toast, tracks the share and
 * tells the task's listener true, in that order; on failure only the listener hears, with false,
 * and nothing is tracked.
 */
package wp.wattpad.linking.share;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wpbeta.R;

/**
 * Reports how a Tumblr post ended.
 */
class TumblrPostCallback implements SocialNetwork.ShareListener {
    final TumblrPostTask task;

    TumblrPostCallback(TumblrPostTask task) {
        this.task = task;
    }

    @Override
    public void onShareComplete() {
        ToastUtils.showToast(R.string.share_successful);
        ShareUtils.trackShare(task.shareable, task.action, ShareMedium.TUMBLR);
        task.listener.onShareComplete(true, ShareMedium.TUMBLR);
    }

    @Override
    public void onShareFailed() {
        task.listener.onShareComplete(false, ShareMedium.TUMBLR);
    }
}
