package wp.wattpad.social.ui;

import android.content.Intent;

import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Completes an item action. On success it tracks the click, starts the intent and closes the
 * loading dialog. On error it logs and closes the dialog.
 */
class FeedItemLinkCallback implements wp.wattpad.linking.router.LinkRouter.Callback {
    final FeedItemClickHandler clickHandler;
    final wp.wattpad.newsfeed.model.FeedItem feedItem;

    FeedItemLinkCallback(FeedItemClickHandler clickHandler, wp.wattpad.newsfeed.model.FeedItem feedItem) {
        this.clickHandler = clickHandler;
        this.feedItem = feedItem;
    }

    @Override
    public void onSuccess(Intent intent) {
        wp.wattpad.newsfeed.FeedTracker.trackFeedItemClick(feedItem, true);
        clickHandler.fragment.a(intent);

        clickHandler.fragment.dismissLoadingDialog();

        // track profile interactions
        if (intent.getComponent() != null && ProfileActivity.class.getName().equals(intent.getComponent().getClassName())) {
            clickHandler.fragment.analytics.trackEvent("newsfeed", "avatar", null, "click", new wp.wattpad.models.AnalyticsParam("feed_item_type", feedItem.getType()));
        }
    }

    @Override
    public void onError() {
        Logger.logFlagged(NewsFeedFragment.TAG, LogCategory.OTHER, "The news feed body was not a valid URL that could be parsed by AppLinkManager. Event: " + feedItem.getEventId(), true);
        clickHandler.fragment.dismissLoadingDialog();
    }

}
