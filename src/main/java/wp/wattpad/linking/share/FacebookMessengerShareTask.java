/*
 * Shares to Facebook Messenger in two steps. The title, text and image URI are gathered on the
 * thread that runs the task. Then, on the UI thread, the manager shares them. The listener hears
 * the manager's result either way, and the share is tracked only on success.
 */
package wp.wattpad.linking.share;

import android.content.Context;
import android.net.Uri;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Builds the share content for Facebook Messenger and hands it to its app.
 */
class FacebookMessengerShareTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final Context context;
    final ShareManager.ShareListener listener;

    FacebookMessengerShareTask(ShareManager manager, Shareable shareable, ShareAction action, ShareCampaign campaign,
            Context context, ShareManager.ShareListener listener) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.campaign = campaign;
        this.context = context;
        this.listener = listener;
    }

    public void run() {
        String title = shareable.getShareTitle(action, ShareMedium.FACEBOOK_MESSENGER);
        String text = shareable.getShareText(action, ShareMedium.FACEBOOK_MESSENGER, campaign);
        // The image URI is fetched here with the stored context, so any loading stays off the UI
        // thread.
        Uri image = shareable.getShareImageUri(context, action, ShareMedium.FACEBOOK_MESSENGER);
        ThreadUtils.runOnUiThread(() -> {
            boolean success = manager.shareViaFacebookMessenger(title, text, image);
            // Tracking is skipped when the manager reports failure, so only completed handoffs are
            // counted.
            if (success) {
                ShareUtils.trackShare(shareable, action, ShareMedium.FACEBOOK_MESSENGER);
            }
            listener.onShareComplete(success, ShareMedium.FACEBOOK_MESSENGER);
        });
    }
}
