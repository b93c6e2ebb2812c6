package wp.wattpad.util.social;

import java.util.Map;

import wp.wattpad.util.social.models.Friend;

/**
 * Hands a parsed page of Facebook friends to the listener on the UI thread.
 */
class FriendsLoadedRunnable implements Runnable {
    final FriendsParserRunnable parser;
    final Map<String, Friend> friends;
    final boolean hasMore;

    FriendsLoadedRunnable(FriendsParserRunnable parser, Map<String, Friend> friends, boolean hasMore) {
        this.parser = parser;
        this.friends = friends;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        parser.friendsCallback.listener.onFriendsLoaded(friends, hasMore);
    }
}
