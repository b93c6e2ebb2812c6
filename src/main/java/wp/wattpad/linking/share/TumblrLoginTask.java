/*
 * Ensures the share manager has a Tumblr network client for its current activity and starts a
 * login with a TumblrLoginCallback built from this task. The callback can reach the shareable,
 * context, action and campaign kept here. If no client exists and none can be made, the listener
 * gets a failed Tumblr result.
 */
package wp.wattpad.linking.share;

import android.content.Context;

import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.social.tumblr.TumblrNetwork;

class TumblrLoginTask implements Runnable {
    final ShareManager manager;
    final ShareManager.ShareListener listener;
    final Context context;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;

    TumblrLoginTask(ShareManager shareManager, ShareManager.ShareListener shareListener, Context context, Shareable shareable, ShareAction shareAction, ShareCampaign shareCampaign) {
        this.manager = shareManager;
        this.listener = shareListener;
        this.context = context;
        this.shareable = shareable;
        this.action = shareAction;
        this.campaign = shareCampaign;
    }

    public void run() {
        // The null check, lazy creation and login start all happen under manager.lock.
        synchronized (this.manager.lock) {
            // Created only while an activity is attached; an existing client is reused.
            if (this.manager.quaternaryResultHandler == null && this.manager.activity != null) {
                this.manager.quaternaryResultHandler = new TumblrNetwork(this.manager.activity);
            }
            // Null here means no client and no activity; the listener is told false and login is
            // skipped.
            if (this.manager.quaternaryResultHandler == null) {
                this.listener.onShareComplete(false, ShareMedium.TUMBLR);
                return;
            }
            this.manager.quaternaryResultHandler.startLogin(50, new TumblrLoginCallback(this));
        }
    }
}
