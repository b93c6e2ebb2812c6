/*
 * Defers a Twitter share: the constructor stores the manager, share content, action, campaign,
 * context and listener, and run() passes them unchanged to ShareManager.prepareTwitterShare, so
 * the thread that does the preparing is whichever one executes the task.
 */
package wp.wattpad.linking.share;

import android.content.Context;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.interfaces.Shareable;

/**
 * Prepares a tweet off the UI thread; the composer opens from TwitterComposeTask.
 */
class ShareToAnyTask implements Runnable {
    /**
     * All fields are final and are read only when run() is called.
     */
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final Context context;
    final ShareManager.ShareListener listener;

    ShareToAnyTask(ShareManager manager, Shareable shareable, ShareAction action, ShareCampaign campaign,
                   Context context, ShareManager.ShareListener listener) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.campaign = campaign;
        this.context = context;
        this.listener = listener;
    }

    public void run() {
        manager.prepareTwitterShare(context, shareable, action, campaign, listener);
    }
}
