/*
 * Holds the prepared pieces of a tweet, and when run asks ShareManager.tweet to open the composer
 * with the shareable, action, listener, full text and image URI. Only the full text is sent on,
 * and the image URI is passed exactly as it was given to the constructor.
 */
package wp.wattpad.linking.share;

import android.net.Uri;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.interfaces.Shareable;

/**
 * Opens the tweet composer with the full share text (link included) and the image, if any.
 */
class TwitterComposeTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareManager.ShareListener listener;
    final String text;
    final String url;
    final String fullText;
    final Uri imageUri;

    TwitterComposeTask(ShareManager manager, Shareable shareable, ShareAction action, ShareManager.ShareListener listener,
                       String text, String url, String fullText, Uri imageUri) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.listener = listener;
        this.text = text;
        this.url = url;
        this.fullText = fullText;
        this.imageUri = imageUri;
    }

    public void run() {
        manager.tweet(shareable, action, listener, fullText, imageUri);
    }
}
