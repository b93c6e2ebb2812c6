/*
 * Turns the boolean outcome of a Tumblr post into a single ShareListener call when run:
 * onShareComplete for true, onShareFailed for false.
 */
package wp.wattpad.util.social.tumblr;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * On the UI thread: tells the listener whether the post was made.
 */
final class PostResultTask implements Runnable {
    final TumblrNetwork owner;
    final boolean success;
    final SocialNetwork.ShareListener listener;

    PostResultTask(TumblrNetwork network, boolean success, SocialNetwork.ShareListener listener) {
        owner = network;
        this.success = success;
        this.listener = listener;
    }

    @Override
    public void run() {
        if (success) {
            listener.onShareComplete();
        } else {
            listener.onShareFailed();
        }
    }
}
