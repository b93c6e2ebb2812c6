/*
 * Gathers the title, text and image uri to share with a chosen external app, then hands them to an
 * OtherAppLaunchTask on the UI thread. The target app's package name, when known, becomes the
 * share medium so the shareable can tailor its content per app; otherwise the generic other-app
 * medium is used.
 */
package wp.wattpad.linking.share;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareCampaign;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.util.threading.ThreadUtils;

class OtherAppPrepareTask implements Runnable {
    final ShareManager manager;
    final ResolveInfo resolveInfo;
    final Shareable shareable;
    final ShareAction action;
    final ShareCampaign campaign;
    final Context context;
    final ShareManager.ShareListener listener;

    OtherAppPrepareTask(ShareManager shareManager, ResolveInfo resolveInfo, Shareable shareable, ShareAction shareAction, ShareCampaign shareCampaign, Context context, ShareManager.ShareListener shareListener) {
        this.manager = shareManager;
        this.resolveInfo = resolveInfo;
        this.shareable = shareable;
        this.action = shareAction;
        this.campaign = shareCampaign;
        this.context = context;
        this.listener = shareListener;
    }

    public void run() {
        String packageName;
        // A null resolveInfo means no specific app was picked, leaving the package name null.
        if (this.resolveInfo != null) {
            packageName = this.resolveInfo.activityInfo.applicationInfo.packageName;
        } else {
            packageName = null;
        }
        ShareMedium medium;
        // Null and empty package names both fall back to ShareMedium.OTHER_APP.
        if (TextUtils.isEmpty(packageName)) {
            medium = ShareMedium.OTHER_APP;
        } else {
            // The package name serves as both constructor arguments, so package p gives new
            // ShareMedium(p, p).
            medium = new ShareMedium(packageName, packageName);
        }
        // Title, text and image are all asked for with the same medium, so each can depend on the
        // target app.
        String title = this.shareable.getShareTitle(this.action, medium);
        String shareText = this.shareable.getShareText(this.action, medium, this.campaign);
        Uri imgUri = this.shareable.getShareImageUri(this.context, this.action, medium);
        // Content is built on the calling thread; only the launch moves to the UI thread.
        ThreadUtils.runOnUiThread(new OtherAppLaunchTask(this, title, shareText, imgUri, medium));
    }
}
