/*
 * Publishes a prepared Tumblr post through the manager's Tumblr handler as a text, photo or link
 * post, with a TumblrPostCallback wrapping this task to receive the result. Title, tags and source
 * url go with every kind. The handler must already exist, as TumblrLoginTask creates it, and the
 * dispatch runs under manager.lock.
 */
package wp.wattpad.linking.share;

import android.net.Uri;

import java.util.List;

import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;

class TumblrPostTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareManager.ShareListener listener;
    final String text;
    final String title;
    final List tags;
    final String sourceUrl;
    final Uri imageUri;
    final String linkUrl;

    TumblrPostTask(ShareManager shareManager, Shareable shareable, ShareAction shareAction, ShareManager.ShareListener shareListener, String text, String title, List tags, String sourceUrl, Uri uri, String linkUrl) {
        this.manager = shareManager;
        this.shareable = shareable;
        this.action = shareAction;
        this.listener = shareListener;
        this.text = text;
        this.title = title;
        this.tags = tags;
        this.sourceUrl = sourceUrl;
        this.imageUri = uri;
        this.linkUrl = linkUrl;
    }

    public void run() {
        synchronized (this.manager.lock) {
            // Without a handler the task returns without posting and without calling the listener.
            if (this.manager.quaternaryResultHandler == null) {
                return;
            }
            TumblrPostCallback tumblrCallback = new TumblrPostCallback(this);
            // Text wins over an image, and an image wins over a link: with both text and imageUri
            // set, only a text post is made.
            if (this.text != null) {
                this.manager.quaternaryResultHandler.postText(this.text, this.title, this.tags, this.sourceUrl, tumblrCallback);
            } else if (this.imageUri != null) {
                this.manager.quaternaryResultHandler.postPhoto(this.imageUri, this.title, this.tags, this.sourceUrl, tumblrCallback);
            } else {
                // Reached when text and imageUri are both null; linkUrl is passed as is, even if
                // null.
                this.manager.quaternaryResultHandler.postLink(this.linkUrl, this.title, this.tags, this.sourceUrl, tumblrCallback);
            }
        }
    }
}
