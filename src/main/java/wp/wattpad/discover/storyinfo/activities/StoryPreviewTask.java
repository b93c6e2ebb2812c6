/*
 * On the UI thread, dismisses the parent activity's progress dialog if it is showing and, while
 * the activity is still valid, opens the reader on the story's id.
 */
package wp.wattpad.discover.storyinfo.activities;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Opens the story in the reader and takes the loading dialog down.
 */
class StoryPreviewTask implements Runnable {
    final StoryPreviewListener listener;
    final Story story;

    StoryPreviewTask(StoryPreviewListener listener, Story story) {
        this.listener = listener;
        this.story = story;
    }

    @Override
    public void run() {
        ThreadUtils.runOnUiThread(() -> {
            StoryInfoActivity activity = listener.parent.activity;
            // The dialog is dismissed before the validity check, so it comes down even when the
            // activity is no longer valid and the reader is not opened.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            if (activity.isActivityStateValid()) {
                activity.startActivity(ReaderActivity.newIntent(activity, story.getId(), null, null, false));
            }
        });
    }
}
