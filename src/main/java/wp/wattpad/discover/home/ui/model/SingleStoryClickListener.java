/*
 * On a tap, logs the story id, records the click through the module's trackStoryClick, then starts
 * the story details screen for that id, using the Context given at construction.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Context;
import android.view.View;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Opens the details of the story of a single-story module when its cover or title is tapped.
 */
class SingleStoryClickListener implements View.OnClickListener {

    final StoriesModule module;
    final StoriesModule.StoryItem story;
    final Context context;

    SingleStoryClickListener(StoriesModule module, StoriesModule.StoryItem story, Context context) {
        this.module = module;
        this.story = story;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        Logger.log(StoriesModule.TAG, LogCategory.USER_INTERACTION, "User tapped on single story module story with id: " + story.getId());
        // The click is recorded before the details screen starts, using the same story item whose
        // id is opened.
        module.trackStoryClick(story);
        // Uses the stored context, not the tapped view's, to build the intent and start the
        // activity.
        context.startActivity(StoryInfoIntentBuilder.forStory(context, story.getId()).build());
    }
}
