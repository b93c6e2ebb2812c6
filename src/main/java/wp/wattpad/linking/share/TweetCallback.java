/*
 * Passes the social network's share result to ShareManager's listener for a tweet: a completed
 * tweet is tracked for the shareable and action before the listener gets true with TWITTER, while
 * a failed one is not tracked and the listener gets false.
 */
package wp.wattpad.linking.share;

import wp.wattpad.share.enums.ShareAction;
import wp.wattpad.share.enums.ShareMedium;
import wp.wattpad.share.interfaces.Shareable;
import wp.wattpad.share.util.ShareUtils;
import wp.wattpad.util.social.base.SocialNetwork;

/**
 * Tracks a sent tweet and tells the listener how the tweet ended.
 */
class TweetCallback implements SocialNetwork.ShareListener {
    final ShareManager manager;
    final Shareable shareable;
    final ShareAction action;
    final ShareManager.ShareListener listener;

    TweetCallback(ShareManager manager, Shareable shareable, ShareAction action, ShareManager.ShareListener listener) {
        this.manager = manager;
        this.shareable = shareable;
        this.action = action;
        this.listener = listener;
    }

    @Override
    public void onShareComplete() {
        // Tracking comes before the listener call, so the share is recorded even if the listener
        // call throws.
        ShareUtils.trackShare(shareable, action, ShareMedium.TWITTER);
        listener.onShareComplete(true, ShareMedium.TWITTER);
    }

    @Override
    public void onShareFailed() {
        listener.onShareComplete(false, ShareMedium.TWITTER);
    }
}
