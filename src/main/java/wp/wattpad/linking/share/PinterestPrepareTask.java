/*
 * Collects the Pinterest share url, text, image url and local image uri from the shareable, then
 * posts a PinterestPinTask to the UI thread to do the pin. When the shareable offers no image by
 * either means, it logs the case and reports a failed Pinterest share to the listener on the
 * current thread.
 */
package wp.wattpad.linking.share;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.threading.ThreadUtils;

class PinterestPrepareTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final Context context;
    final ShareManager.ShareListener listener;

    PinterestPrepareTask(ShareManager shareManager, Shareable shareable, ShareAction shareAction, ShareCampaign shareCampaign, Context context, ShareManager.ShareListener shareListener) {
        this.manager = shareManager;
        this.shareable = shareable;
        this.action = shareAction;
        this.campaign = shareCampaign;
        this.context = context;
        this.listener = shareListener;
    }

    public void run() {
        // All four values are asked for under the Pinterest medium; url and text also depend on
        // the campaign.
        String shareUrl = this.shareable.getShareUrl(this.action, ShareMedium.PINTEREST, this.campaign);
        String shareText = this.shareable.getShareText(this.action, ShareMedium.PINTEREST, this.campaign);
        String imageUrl = this.shareable.getShareImageUrl(this.action, ShareMedium.PINTEREST);
        Uri imgUri = this.shareable.getShareImageUri(this.context, this.action, ShareMedium.PINTEREST);
        // One image source is enough: a non-null uri, or a url that is neither null nor empty.
        if (imgUri != null || !TextUtils.isEmpty(imageUrl)) {
            // The pin task gets both image sources and picks between them itself.
            ThreadUtils.runOnUiThread(new PinterestPinTask(this, imgUri, shareUrl, shareText, imageUrl));
        } else {
            Logger.log(ShareManager.TAG, LogCategory.OTHER, "shareViaPinterest : Null imageUri and imageUrl!");
            // This failure is reported on the current thread, not the UI thread.
            this.listener.onShareComplete(false, ShareMedium.PINTEREST);
        }
    }
}
