/*
 * Handles a pull on the news feed. With a logged-in username it refreshes the newest page for that
 * user; with none it only stops the spinner.
 */
package wp.wattpad.social.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull on the news feed loads its newest page.
 */
class NewsFeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final NewsFeedFragment fragment;

    NewsFeedRefreshListener(NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        String username = fragment.userProvider.getLoginUserName();
        if (username != null) {
            fragment.refreshTop(username);
        } else {
            // No load starts in this branch, so without this call nothing would stop the pull
            // spinner.
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
