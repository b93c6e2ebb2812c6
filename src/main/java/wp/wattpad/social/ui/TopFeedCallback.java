package wp.wattpad.social.ui;

import wp.wattpad.feed.FeedApi;
import wp.wattpad.feed.FeedPage;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

class TopFeedCallback implements FeedApi.FeedListener {
    final FeedFragment fragment;

    TopFeedCallback(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeedLoaded(FeedApi.RefreshPosition refreshType, FeedPage feedPage) {
        // No UI check happens here. TopFeedSuccessRunnable checks canShowUi itself when it runs on
        // the UI thread.
        ThreadUtils.runOnUiThread(new TopFeedSuccessRunnable(this, feedPage));
    }

    @Override
    public void onError(String refreshType) {
        if (!fragment.canShowUi(fragment.q())) {
            return;
        }

        // If the check above fails, neither the snackbar nor the error runnable runs.
        if (fragment.C() != null) {
            SnackbarUtils.showSnackbar(fragment.C(), R.string.refresh_failure);
        }
        ThreadUtils.runOnUiThread(new TopFeedErrorRunnable(this));
    }
}
