/*
 * Opens the story info screen for the open story by its id, and writes the log entry after the
 * screen has been started.
 */
package wp.wattpad.reader;

import android.view.View;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class StoryInfoClickListener implements View.OnClickListener {
    final ReaderActivity activity;

    StoryInfoClickListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onClick(View view) {
        // Same intent as the cover click, with only the story id passed to StoryInfoIntentBuilder.
        this.activity.startActivity(StoryInfoIntentBuilder.forStory(this.activity, this.activity.story.getId()).build());
        Logger.info(ReaderActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User clicked story cover from rhs nav drawer");
    }
}
