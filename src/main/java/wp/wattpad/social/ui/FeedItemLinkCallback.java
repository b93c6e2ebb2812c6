package wp.wattpad.social.ui;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Completes an item action. On success it tracks the click, has the link's screen started and
 * closes the loading dialog. On error it logs and closes the dialog.
 */
class FeedItemLinkCallback implements wp.wattpad.linking.util.AppLinkManager.LaunchListener {
    final FeedItemClickHandler clickHandler;
    final wp.wattpad.newsfeed.model.NewsFeedEvent feedItem;

    FeedItemLinkCallback(FeedItemClickHandler clickHandler, wp.wattpad.newsfeed.model.NewsFeedEvent feedItem) {
        this.clickHandler = clickHandler;
        this.feedItem = feedItem;
    }

    @Override
    public void onLaunched(String uri) {
        // The link manager has started the link's screen itself.
        wp.wattpad.newsfeed.NewsFeedManager.trackFeedItemClick(feedItem, true);

        clickHandler.fragment.dismissLoadingDialog();
    }

    @Override
    public void onLaunchFailed() {
        Logger.logFlagged(NewsFeedFragment.TAG, LogCategory.OTHER, "The news feed body was not a valid URL that could be parsed by AppLinkManager. Event: " + feedItem.getId(), true);
        clickHandler.fragment.dismissLoadingDialog();
    }

}
