package wp.wattpad.linking.share;

import android.net.Uri;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;

/**
 * Launches the app picked in OtherAppPrepareTask (or a chooser when none was picked) with the
 * prepared content, then tracks the share and tells the listener.
 */
class OtherAppLaunchTask implements Runnable {
    final OtherAppPrepareTask task;
    final String title;
    final String shareText;
    final Uri imageUri;
    final ShareMedium medium;

    OtherAppLaunchTask(OtherAppPrepareTask task, String title, String shareText, Uri imageUri, ShareMedium medium) {
        this.task = task;
        this.title = title;
        this.shareText = shareText;
        this.imageUri = imageUri;
        this.medium = medium;
    }

    public void run() {
        boolean success = task.manager.shareGenericIntent(title, shareText, imageUri, task.resolveInfo);
        if (success) {
            ShareUtils.trackShareWithTarget(task.shareable, task.action, medium, task.resolveInfo);
        }
        task.listener.onShareComplete(success, medium);
    }
}
