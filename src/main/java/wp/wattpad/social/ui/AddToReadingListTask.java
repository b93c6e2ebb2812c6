/*
 * Runs after a story is added to a reading list. On the UI thread it closes the progress dialog.
 * Then, if the fragment's activity is still active and a story id is known, it opens
 * StoryInfoActivity for that one story.
 */
package wp.wattpad.social.ui;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;

import wp.wattpad.discover.storyinfo.activities.StoryInfoActivity;
import wp.wattpad.util.threading.ThreadUtils;

/** Opens the details of the story that was added to a reading list. */
class AddToReadingListTask implements Runnable {
    final NotificationsFragment fragment;
    final String storyId;

    AddToReadingListTask(NotificationsFragment fragment, String storyId) {
        this.fragment = fragment;
        this.storyId = storyId;
    }

    @Override
    public void run() {
        // Dismissing the dialog and starting the activity both go through
        // ThreadUtils.runOnUiThread, so run itself needs nothing from the calling thread.
        ThreadUtils.runOnUiThread(() -> {
            fragment.dismissProgressDialog();
            Activity activity = fragment.getActivity();
            // The dialog has already closed by this point, so a null id or an inactive activity
            // only skips the launch.
            if (fragment.isActivityActive(activity) && storyId != null) {
                Intent intent = new Intent(activity, StoryInfoActivity.class);
                // The extra is an ArrayList of ids holding this story alone, so an id "123" is
                // sent as ["123"].
                intent.putStringArrayListExtra("sia_story_ids", new ArrayList<>(Collections.singletonList(storyId)));
                fragment.startActivity(intent);
            }
        });
    }
}
