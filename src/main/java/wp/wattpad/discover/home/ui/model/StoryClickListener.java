package wp.wattpad.discover.home.ui.model;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Opens a story tapped in a stories carousel. The optional listener is told first.
 */
class StoryClickListener implements View.OnClickListener  {

    final DiscoverStoriesModule.Adapter adapter;
    final DiscoverStoriesModule.StoryItem story;

    StoryClickListener(DiscoverStoriesModule.Adapter adapter, DiscoverStoriesModule.StoryItem story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        Logger.log(DiscoverStoriesModule.TAG,
                LogCategory.USER_INTERACTION,
                "User tapped on story in module carousel with id: " + story.getId());
        if (adapter.listener != null) {
            adapter.listener.onStoryClick(story);
        }

        // Recently read stories open straight in the reader. Other types open story info with the
        // whole carousel's ids and the tapped story as the initial one.
        if (adapter.module.getType() == DiscoverModule.ModuleType.STORIES_RECENT) {
            adapter.context.startActivity(ReaderActivity.newIntent(adapter.context, story.getId()));
        } else {
            ArrayList<String> storyIds = new ArrayList<>(adapter.stories.size());
            for (DiscoverStoriesModule.StoryItem story : adapter.stories) {
                // The "view more" placeholder is compared by identity and is never sent as a story
                // id.
                if (story != DiscoverStoriesModule.Adapter.VIEW_MORE_ITEM) {
                    storyIds.add(story.getId());
                }
            }

            // The loop variable shadows the field only inside the loop. The initial id here comes
            // from the tapped story.
            Intent reportIntent = StoryInfoIntentBuilder.create(adapter.context, storyIds)
                    .setInitialStoryId(story.getId())
                    .build();
            adapter.context.startActivity(reportIntent);
        }
    }
}
