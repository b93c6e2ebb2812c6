/*
 * Shares a Shareable through WhatsApp: run() reads the title, text and image URI for the WHATSAPP
 * medium on the running thread. Then, on the UI thread, it calls ShareManager.shareViaWhatsApp,
 * tracks the share only if it succeeded and always reports the result to the listener.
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
 * Builds the share content for WhatsApp and hands it to its app.
 */
class WhatsAppShareTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final Context context;
    final ShareManager.ShareListener listener;

    WhatsAppShareTask(ShareManager manager, Shareable shareable, ShareAction action, ShareCampaign campaign,
            Context context, ShareManager.ShareListener listener) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.campaign = campaign;
        this.context = context;
        this.listener = listener;
    }

    public void run() {
        String title = shareable.getShareTitle(action, ShareMedium.WHATSAPP);
        String text = shareable.getShareText(action, ShareMedium.WHATSAPP, campaign);
        Uri image = shareable.getShareImageUri(context, action, ShareMedium.WHATSAPP);
        // The stored context is needed only to build the image URI; unlike the email send, this
        // send gets neither a context nor a target app.
        ThreadUtils.runOnUiThread(() -> {
            boolean success = manager.shareViaWhatsApp(title, text, image);
            if (success) {
                ShareUtils.trackShare(shareable, action, ShareMedium.WHATSAPP);
            }
            listener.onShareComplete(success, ShareMedium.WHATSAPP);
        });
    }
}
