package wp.wattpad.social.ui;

import wp.wattpad.linking.util.AppLinkManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Ends a deep link opened from a news feed item's text: the loading dialog closes either way, and
 * a link that could not be opened is logged.
 */
class FeedActionLinkCallback implements AppLinkManager.LaunchListener {
    final FeedItemClickHandler clickHandler;
    final String deepLink;

    FeedActionLinkCallback(FeedItemClickHandler clickHandler, String deepLink) {
        this.clickHandler = clickHandler;
        this.deepLink = deepLink;
    }

    @Override
    public void onLaunched(String uri) {
        clickHandler.fragment.dismissLoadingDialog();
    }

    @Override
    public void onLaunchFailed() {
        Logger.logFlagged(NewsFeedFragment.TAG, LogCategory.OTHER, "Could not open the news feed link " + deepLink, true);
        clickHandler.fragment.dismissLoadingDialog();
    }
}
