/*
 * Routes taps from the news feed list to the owning fragment. An avatar tap opens the poster's
 * profile and sends a "newsfeed"/"avatar" click event tagged with the item type. An item action or
 * a String feed-item click shows the loading dialog and passes the URL to the fragment's link
 * router, with a callback that finishes the work and closes the dialog. Both link paths return
 * early, before any dialog is shown, when the fragment cannot show UI for its current activity.
 */
package wp.wattpad.social.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class FeedItemClickHandler implements wp.wattpad.newsfeed.NewsFeedAdapter.Listener {
    final NewsFeedFragment fragment;

    FeedItemClickHandler(NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(wp.wattpad.newsfeed.model.NewsFeedEvent item) {
        fragment.openProfile(item.getUser().getName());
        fragment.analytics.sendEvent("newsfeed", "avatar", null, "click", new wp.wattpad.models.KeyValuePair("feed_item_type", item.getType()));
    }

    @Override
    public void onItemAction(wp.wattpad.newsfeed.model.NewsFeedEvent item) {
        FragmentActivity activity = fragment.getActivity();
        if (!fragment.canShowUi(activity)) {
            return;
        }

        fragment.showLoadingDialog();

        String eventUrl = item.getEventUrl();

        // With a null or empty URL the router is never called, so no callback will close the
        // dialog; it is flagged in the log and dismissed right here.
        if (TextUtils.isEmpty(eventUrl)) {
            Logger.logFlagged(NewsFeedFragment.TAG, LogCategory.OTHER,
                    "The news feed body was not a valid URL that could be parsed by AppLinkManager. Event: " + item.getId(), true);
            fragment.dismissLoadingDialog();
        } else {
            fragment.linkRouter.launchInternalLinkUri(activity, eventUrl, new FeedItemLinkCallback(this, item));
        }
    }

    @Override
    public void onFeedItemClick(Object action) {
        FragmentActivity activity = fragment.getActivity();
        if (!fragment.canShowUi(activity)) {
            return;
        }

        // Only String actions are treated as deep links; any other action type is ignored and no
        // loading dialog is shown for it.
        if (action instanceof String) {
            final String deepLink = (String) action;
            fragment.showLoadingDialog();

            fragment.linkRouter.launchInternalLinkUri(activity, deepLink, new FeedActionLinkCallback(this, deepLink));
        }
    }

}
