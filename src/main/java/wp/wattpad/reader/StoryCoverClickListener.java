/*
 * Opens the story info screen for the open story when the story cover in the right-hand navigation
 * drawer is tapped, and logs the tap first.
 */
package wp.wattpad.reader;

import android.view.View;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class StoryCoverClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    StoryCoverClickListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onClick(View view) {
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User clicked story cover from rhs nav drawer");
        // Only the story id is given to StoryInfoIntentBuilder, so the info screen loads the rest
        // itself.
        this.activity.startActivity(StoryInfoIntentBuilder.forStory(this.activity, this.activity.story.getId()).build());
    }
}
