/*
 * Background step of an Instagram share: builds the share URL and local image URI for the
 * INSTAGRAM medium, then either reports failure to the listener when no image exists, or posts
 * itself with the URI and URL to InstagramLaunchTask on the UI thread.
 */
package wp.wattpad.linking.share;

import android.content.Context;
import android.net.Uri;

import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class ShareInstagramTask implements Runnable {

    final ShareManager helper;
    final Shareable shareable;
    final ShareAction shareType;
    final ShareManager.ShareListener listener;
    final Context context;
    final ShareCampaign campaign;

    /**
     * Only stores references; ShareManager.shareToInstagram rejects a null item, type, campaign or
     * listener before building this task, but context may be null.
     */
    ShareInstagramTask(ShareManager helper, Shareable item, ShareAction shareType,
                               ShareCampaign campaign, Context context,
                               ShareManager.ShareListener listener) {
        this.helper = helper;
        this.shareable = item;
        this.shareType = shareType;
        this.campaign = campaign;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void run() {

        String shareItem = shareable.getShareUrl(shareType, ShareMedium.INSTAGRAM, campaign);
        Uri shareImageUri = shareable.getShareImageUri(context, shareType, ShareMedium.INSTAGRAM);
        // An image is required. Without one the task logs and reports a failed share.
        if (shareImageUri == null) {
            Logger.logDebug(ShareManager.TAG, LogCategory.OTHER, "shareViaInstagram : Null " +
                "shareImageUri!");
            listener.onShareComplete(false, ShareMedium.INSTAGRAM);
            return;
        }
       // No listener call is made on this path; the outcome is left to the launch task.
       ThreadUtils.runOnUiThread(new InstagramLaunchTask(this, shareImageUri, shareItem));
    }
}
