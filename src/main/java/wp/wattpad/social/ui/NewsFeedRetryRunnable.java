package wp.wattpad.social.ui;

import wp.wattpad.util.threading.ThreadUtils;

/**
 * Loads the news feed's newest page again, on the UI thread.
 */
class NewsFeedRetryRunnable implements Runnable {
    final NewsFeedFragment fragment;

    NewsFeedRetryRunnable(NewsFeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> {
            String username = fragment.userProvider.getLoginUserName();
            if (username != null) {
                fragment.refreshTop(username);
            }
        });
    }
}
