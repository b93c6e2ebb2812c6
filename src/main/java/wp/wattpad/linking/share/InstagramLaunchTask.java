package wp.wattpad.linking.share;

import android.content.Intent;
import android.net.Uri;

import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.util.ShareUtils;

/**
 * Runs on the main thread after ShareInstagramTask. It hands the image and text to a single
 * target app and then always reports success to the listener.
 */
class InstagramLaunchTask implements Runnable {
    final ShareInstagramTask prepareTask;
    final Uri imageUri;
    final String text;

    InstagramLaunchTask(ShareInstagramTask instagramPrepareTask, Uri uri, String str) {
        this.prepareTask = instagramPrepareTask;
        this.imageUri = uri;
        this.text = str;
    }

    public void run() {
        Intent shareImage = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, true);
        // Lets the receiving app read the shared image uri
        shareImage.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareImage.setPackage("com.instagram.android");
        shareImage.putExtra("android.intent.extra.STREAM", this.imageUri);
        shareImage.putExtra("android.intent.extra.TEXT", this.text);
        // The lock guards manager.activity, which can be null here. With no activity the intent is
        // skipped, but the share is still tracked.
        synchronized (this.prepareTask.helper.lock) {
            if (this.prepareTask.helper.activity != null) {
                this.prepareTask.helper.activity.startActivity(shareImage);
            }
            ShareUtils.trackShare(this.prepareTask.shareable, this.prepareTask.shareType, ShareMedium.INSTAGRAM);
        }
        this.prepareTask.listener.onShareComplete(true, ShareMedium.INSTAGRAM);
    }
}
