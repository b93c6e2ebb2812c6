/*
 * Ends a Facebook post started by FacebookPostTask. Success shows a toast, tracks the share and
 * reports true; failure only reports false, with no toast and no tracking.
 */
package wp.wattpad.linking.share;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.social.base.SocialNetwork;
import wp.wpbeta.R;

/**
 * Reports how a Facebook post ended.
 */
class FacebookPostCallback implements SocialNetwork.ShareListener {
    final FacebookPostTask task;

    FacebookPostCallback(FacebookPostTask task) {
        this.task = task;
    }

    @Override
    public void onShareComplete() {
        ToastUtils.showToast(R.string.share_successful);
        ShareUtils.trackShare(task.shareable, task.action, ShareMedium.FACEBOOK);
        task.listener.onShareComplete(true, ShareMedium.FACEBOOK);
    }

    @Override
    public void onShareFailed() {
        task.listener.onShareComplete(false, ShareMedium.FACEBOOK);
    }
}
