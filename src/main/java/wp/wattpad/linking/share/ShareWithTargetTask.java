/*
 * Shares a Shareable by email in two steps: run() reads the subject, text and image URI for the
 * EMAIL medium on the thread that runs the task, then posts the send to the UI thread. There
 * ShareManager.shareViaEmail does the work, a success is tracked against the chosen app, and the
 * listener gets the outcome.
 */
package wp.wattpad.linking.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Builds the email for a shareable and sends it to the given email app, or to a chooser of email
 * apps when none is given.
 */
class ShareWithTargetTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final Context context;
    final ResolveInfo app;
    final ShareManager.ShareListener listener;

    ShareWithTargetTask(ShareManager manager, Shareable shareable, ShareAction action, ShareCampaign campaign,
                        Context context, ResolveInfo app, ShareManager.ShareListener listener) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.campaign = campaign;
        this.context = context;
        this.app = app;
        this.listener = listener;
    }

    public void run() {
        String subject = shareable.getShareTitle(action, ShareMedium.EMAIL);
        String text = shareable.getShareText(action, ShareMedium.EMAIL, campaign);
        Uri image = shareable.getShareImageUri(context, action, ShareMedium.EMAIL);
        // Only the send and the callbacks run on the UI thread; the three values are read before
        // posting, so the lambda works with fixed content.
        ThreadUtils.runOnUiThread(() -> {
            boolean success = manager.shareViaEmail(context, subject, text, image, app);
            if (success) {
                ShareUtils.trackShareWithTarget(shareable, action, ShareMedium.EMAIL, app);
            }
            // Called on failure too, and always with EMAIL as the medium.
            listener.onShareComplete(success, ShareMedium.EMAIL);
        });
    }
}
