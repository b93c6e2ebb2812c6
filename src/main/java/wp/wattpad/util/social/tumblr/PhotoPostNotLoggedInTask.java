package wp.wattpad.util.social.tumblr;

import wp.wattpad.util.social.base.SocialNetwork;

/**
 * On the UI thread: nothing is posted without a login.
 */
final class PhotoPostNotLoggedInTask implements Runnable {
    final TumblrNetwork owner;
    final SocialNetwork.ShareListener listener;

    PhotoPostNotLoggedInTask(TumblrNetwork network, SocialNetwork.ShareListener listener) {
        owner = network;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onShareFailed();
    }
}
