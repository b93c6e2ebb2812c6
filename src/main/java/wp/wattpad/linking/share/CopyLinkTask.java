/*
 * Copies a shareable's link for the copy-link medium. The link is built on the thread that runs
 * the task. The clipboard write, toast, tracking and listener call then happen together on the UI
 * thread. The listener is always told the copy succeeded, since no step here reports failure.
 */
package wp.wattpad.linking.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import wp.wattpad.AppState;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.ToastUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * Puts the shareable's link on the clipboard.
 */
class CopyLinkTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final ShareManager.ShareListener listener;

    CopyLinkTask(ShareManager manager, Shareable shareable, ShareAction action, ShareCampaign campaign,
                 ShareManager.ShareListener listener) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.campaign = campaign;
        this.listener = listener;
    }

    public void run() {
        // Built before the switch to the UI thread, so any work inside getShareUrl stays off that
        // thread.
        String url = shareable.getShareUrl(action, ShareMedium.COPY_LINK, campaign);
        ThreadUtils.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) AppState.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The URL serves as both the clip's label and its text.
            clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
            ToastUtils.showToast(R.string.share_link_copied);
            ShareUtils.trackShare(shareable, action, ShareMedium.COPY_LINK);
            listener.onShareComplete(true, ShareMedium.COPY_LINK);
        });
    }
}
