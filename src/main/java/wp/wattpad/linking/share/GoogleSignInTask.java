/*
 * Ensures the share manager has a Google auth manager for its current activity and starts a
 * sign-in with a GoogleSignInCallback built from this task. The callback can read the shareable,
 * context, action and campaign kept here. If no auth manager exists and none can be made, the
 * listener gets a failed Google Plus result.
 */
package wp.wattpad.linking.share;

import android.content.Context;

import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.social.GoogleAuthManager;

class GoogleSignInTask implements Runnable {
    final ShareManager manager;
    final ShareManager.ShareListener listener;
    final Context context;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;

    GoogleSignInTask(ShareManager shareManager, ShareManager.ShareListener shareListener, Context context, Shareable shareable, ShareAction shareAction, ShareCampaign shareCampaign) {
        this.manager = shareManager;
        this.listener = shareListener;
        this.context = context;
        this.shareable = shareable;
        this.action = shareAction;
        this.campaign = shareCampaign;
    }

    public void run() {
        // Holding manager.lock keeps the null check, creation and sign-in from interleaving with
        // other work under that lock.
        synchronized (this.manager.lock) {
            // Created lazily and only while an activity is attached; an existing instance is
            // reused.
            if (this.manager.tertiaryResultHandler == null && this.manager.activity != null) {
                this.manager.tertiaryResultHandler = new GoogleAuthManager(this.manager.activity);
            }
            // Null here means no manager and no activity; the listener is told false and sign-in
            // is skipped.
            if (this.manager.tertiaryResultHandler == null) {
                this.listener.onShareComplete(false, ShareMedium.GOOGLE_PLUS);
                return;
            }
            this.manager.tertiaryResultHandler.signIn(51, new GoogleSignInCallback(this));
        }
    }
}
