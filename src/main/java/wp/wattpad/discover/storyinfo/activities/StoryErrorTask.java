/*
 * Checks connectivity on the calling thread. Then, on the UI thread, it hides the loading view,
 * fills the error view with the load's message, or with the no-connection message when offline,
 * and passes the original message to the listener's onError.
 */
package wp.wattpad.discover.storyinfo.activities;

import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * After a failed story load: shows the error view, telling of the missing connection when there
 * is none.
 */
class StoryErrorTask implements Runnable {
    final StoryResultListener listener;
    final String errorMessage;

    StoryErrorTask(StoryResultListener listener, String errorMessage) {
        this.listener = listener;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        final boolean connected = NetworkUtils.getInstance().isConnected();
        ThreadUtils.runOnUiThread(() -> {
            StoryInfoActivity activity = listener.activity;
            // When the activity is no longer valid, a late error neither touches views nor reaches
            // onError.
            if (activity.isActivityStateValid()) {
                activity.loadingView.setVisibility(android.view.View.GONE);
                activity.errorView.setText(connected ? errorMessage : activity.getString(R.string.webview_error_message));
                listener.onError(errorMessage);
            }
        });
    }
}
