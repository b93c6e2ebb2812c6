package wp.wattpad.profile;

import wp.wattpad.AppState;
import wp.wpbeta.R;

/**
 * Tells the website callback on the main thread: the website the server now keeps, or a failure
 * when the server's answer held none.
 */
class WebsiteUpdatedRunnable implements Runnable {
    final UpdateWebsiteTask task;
    final String newWebsite;

    WebsiteUpdatedRunnable(UpdateWebsiteTask task, String newWebsite) {
        this.task = task;
        this.newWebsite = newWebsite;
    }

    @Override
    public void run() {
        if (newWebsite != null) {
            task.callback.onSuccess();
        } else {
            task.callback.onFailure(AppState.getContext().getString(R.string.profile_website_update_failed));
        }
    }
}
