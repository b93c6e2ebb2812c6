/*
 * Publishes a prepared Facebook post through the manager's primary result handler, as either a
 * photo share or a link share. A FacebookPostCallback wrapping this task receives the result. The
 * handler must already exist, as FacebookLoginTask creates it, and the whole dispatch runs under
 * manager.lock.
 */
package wp.wattpad.linking.share;

import android.net.Uri;

import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.enums.ShareAction;

class FacebookPostTask implements Runnable {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareManager.ShareListener listener;
    final Uri imageUri;
    final String link;
    final String name;
    final String caption;
    final String description;
    final String pictureUrl;

    FacebookPostTask(ShareManager shareManager, Shareable shareable, ShareAction shareAction, ShareManager.ShareListener shareListener, Uri uri, String link, String name, String caption, String description, String pictureUrl) {
        this.manager = shareManager;
        this.shareable = shareable;
        this.action = shareAction;
        this.listener = shareListener;
        this.imageUri = uri;
        this.link = link;
        this.name = name;
        this.caption = caption;
        this.description = description;
        this.pictureUrl = pictureUrl;
    }

    public void run() {
        synchronized (this.manager.lock) {
            // With no handler the task returns without sharing and without calling the listener.
            if (this.manager.primaryResultHandler == null) {
                return;
            }
            // The callback holds this task, so it can reach the listener, shareable and action
            // when the share finishes.
            FacebookPostCallback callback = new FacebookPostCallback(this);
            // A non-null image uri takes precedence, and only the photo is shared. Name (the
            // title), description, picture url and link are used only when there is no image.
            if (this.imageUri != null) {
                this.manager.primaryResultHandler.sharePhoto(this.imageUri, callback);
            } else {
                // Arguments go in the order name, description, null, picture url, link.
                this.manager.primaryResultHandler.shareLink(this.name, this.description, null, this.pictureUrl, this.link, callback);
            }
        }
    }
}
