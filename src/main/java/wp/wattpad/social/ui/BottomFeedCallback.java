/*
 * Listens for a news feed page loaded below the current items: a loaded page goes to
 * BottomFeedSuccessRunnable on the UI thread. An error shows a refresh-failure snackbar and posts
 * NewsFeedErrorRunnable, but only while the fragment can show UI.
 */
package wp.wattpad.social.ui;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class BottomFeedCallback implements FeedApi.FeedListener {
    final NewsFeedFragment fragment;

    BottomFeedCallback(NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedLoaded(FeedApi.RefreshPosition refreshType, FeedPage feedPage) {
        ThreadUtils.runOnUiThread(new BottomFeedSuccessRunnable(this, feedPage));
    }

    @Override
    public void onError(String refreshType) {
        if (!fragment.canShowUi(fragment.getActivity())) {
            return;
        }

        // The snackbar needs the fragment's view; without one, only the error runnable is posted.
        if (fragment.getView() != null) {
            SnackbarUtils.showSnackbar(fragment.getView(), R.string.refresh_failure);
        }
        ThreadUtils.runOnUiThread(new NewsFeedErrorRunnable(fragment));
    }
}
