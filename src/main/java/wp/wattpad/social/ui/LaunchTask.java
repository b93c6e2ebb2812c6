/*
 * Runs once a notification's story can be opened. On the UI thread it closes the progress dialog.
 * Then, if the page's activity is still active and a story id is known, it opens ReaderActivity at
 * the given part and paragraph.
 */
package wp.wattpad.social.ui;

import android.app.Activity;

import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.threading.ThreadUtils;

/** Opens the reader at the part (and paragraph) a notification tells of. */
class LaunchTask implements Runnable {
    final NotificationsFragment fragment;
    final String storyId;
    final String partId;
    final String commentId;
    final String paragraphId;
    final String parentId;

    LaunchTask(NotificationsFragment fragment, String storyId, String partId, String commentId, String paragraphId, String parentId) {
        this.fragment = fragment;
        this.storyId = storyId;
        this.partId = partId;
        this.commentId = commentId;
        this.paragraphId = paragraphId;
        this.parentId = parentId;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> {
            // The dialog closes before the checks, so it goes away even when the launch is
            // skipped.
            fragment.dismissProgressDialog();
            Activity activity = fragment.getActivity();
            if (fragment.isActivityActive(activity) && storyId != null) {
                // partId and paragraphId are passed on as given, nulls included.
                fragment.startActivity(ReaderActivity.newIntent(activity, storyId, partId, paragraphId, true));
            }
        });
    }
}
