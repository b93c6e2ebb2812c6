/*
 * Runnable that resolves a possibly shortened link through UrlUtils.unshortenUrl and hands the
 * outcome back to the owning ParseDeepLinkActivity, opening the resolved link as a deep link or
 * falling back to the welcome screen.
 */
package wp.wattpad.linking.ui.activities;

import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

class UnshortenTask implements Runnable {
    final ParseDeepLinkActivity activity;
    final String url;

    UnshortenTask(ParseDeepLinkActivity parseDeepLinkActivity, String url) {
        this.activity = parseDeepLinkActivity;
        this.url = url;
    }

    @Override // java.lang.Runnable
    public void run() {
        String unshortenedUrl = null;
        try {
            unshortenedUrl = UrlUtils.unshortenUrl(this.url);
        } catch (ConnectionException e) {
            Logger.log(ParseDeepLinkActivity.LOG_TAG, LogCategory.OTHER, "Could not un-shorten url. Falling back on WelcomeActivity.");
        }
        // A null here covers both the caught ConnectionException and unshortenUrl returning null,
        // but only the exception path is logged.
        if (unshortenedUrl != null) {
            this.activity.launchDeepLink(unshortenedUrl);
        } else {
            this.activity.launchWelcomeActivity();
        }
    }
}
