/*
 * Ensures the share manager has a Facebook helper for its current activity, then starts a Facebook
 * login that asks for the single "publish_actions" permission. A FacebookLoginCallback built from
 * this task receives the outcome and can read the shareable, context, action and campaign kept on
 * it. If no helper exists and none can be created, the listener gets a failed Facebook result
 * instead.
 */
package wp.wattpad.linking.share;

import android.content.Context;

import java.util.Collections;

import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.social.FacebookHelper;

class FacebookLoginTask implements Runnable {
    final ShareManager manager;
    final ShareManager.ShareListener listener;
    final Shareable shareable;
    final Context context;
    final ShareAction action;
    final ShareCampaign campaign;

    FacebookLoginTask(ShareManager shareManager, ShareManager.ShareListener shareListener, Shareable shareable, Context context, ShareAction shareAction, ShareCampaign shareCampaign) {
        this.manager = shareManager;
        this.listener = shareListener;
        this.shareable = shareable;
        this.context = context;
        this.action = shareAction;
        this.campaign = shareCampaign;
    }

    public void run() {
        // The check, the lazy creation and the login call all run under manager.lock, so another
        // task using the same lock cannot swap the handler in between.
        synchronized (this.manager.lock) {
            // The helper is created only while an activity is attached; an existing helper is
            // reused as is.
            if (this.manager.primaryResultHandler == null && this.manager.activity != null) {
                this.manager.primaryResultHandler = new FacebookHelper(this.manager.activity);
            }
            // Still null only when there was no helper and no activity; the listener is told false
            // and no login starts.
            if (this.manager.primaryResultHandler == null) {
                this.listener.onShareComplete(false, ShareMedium.FACEBOOK);
                return;
            }
            this.manager.primaryResultHandler.logInWithPermissions(49, new FacebookLoginCallback(this), Collections.singleton("publish_actions"));
        }
    }
}
