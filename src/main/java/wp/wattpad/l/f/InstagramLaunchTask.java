package wp.wattpad.l.f;

import android.content.Intent;
import android.net.Uri;

import wp.wattpad.share.enums.ShareMedium;

/**
 * Runs on the main thread after InstagramPrepareTask. It hands the image and text to a single
 * target app and then always reports success to the listener.
 */
class InstagramLaunchTask implements Runnable {
    final InstagramPrepareTask prepareTask;
    final Uri imageUri;
    final String text;

    InstagramLaunchTask(InstagramPrepareTask instagramPrepareTask, Uri uri, String str) {
        this.prepareTask = instagramPrepareTask;
        this.imageUri = uri;
        this.text = str;
    }

    public void run() {
        Intent shareImage = ShareUtils.createShareIntent(ShareMedium.OTHER_APP, true);
        // Lets the receiving app read the shared image uri
        shareImage.addFlags(1);
        shareImage.setPackage("com.instagram.android");
        shareImage.putExtra("android.intent.extra.STREAM", this.imageUri);
        shareImage.putExtra("android.intent.extra.TEXT", this.text);
        // The lock guards manager.activity, which can be null here. With no activity the intent is
        // skipped, but the share is still tracked.
        synchronized (this.prepareTask.manager.lock) {
            if (this.prepareTask.manager.activity != null) {
                this.prepareTask.manager.activity.startActivity(shareImage);
            }
            ShareUtils.trackShare(this.prepareTask.shareable, this.prepareTask.action, ShareMedium.INSTAGRAM);
        }
        this.prepareTask.listener.onShareComplete(true, ShareMedium.INSTAGRAM);
    }
}
