/*
 * Starts a private-message share. The text is built on the thread that runs the task. Then, on the
 * UI thread, the manager starts the message flow with that text and the action, the share is
 * tracked, and the listener is told it succeeded.
 */
package wp.wattpad.linking.share;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Builds the share text and opens the contact picker to send it as a private message.
 */
class PrivateShareTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final ShareManager.ShareListener listener;

    PrivateShareTask(ShareManager manager, Shareable shareable, ShareAction action, ShareCampaign campaign,
                     ShareManager.ShareListener listener) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.campaign = campaign;
        this.listener = listener;
    }

    public void run() {
        // Built before switching threads, so any work in getShareText stays off the UI thread.
        String text = shareable.getShareText(action, ShareMedium.PRIVATE_MESSAGE, campaign);
        ThreadUtils.runOnUiThread(() -> {
            manager.sharePrivateMessage(text, action);
            ShareUtils.trackShare(shareable, action, ShareMedium.PRIVATE_MESSAGE);
            listener.onShareComplete(true, ShareMedium.PRIVATE_MESSAGE);
        });
    }
}
