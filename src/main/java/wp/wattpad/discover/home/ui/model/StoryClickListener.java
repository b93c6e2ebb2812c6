/*
 * Handles a tap on one story in a stories carousel. It logs the tap, notifies the adapter's
 * listener if one is set, and then opens either the reader or the story info pager.
 */
package wp.wattpad.discover.home.ui.model;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class StoryClickListener implements View.OnClickListener  {

    final StoriesModule.StoryCarouselAdapter adapter;
    final StoriesModule.StoryItem story;

    StoryClickListener(StoriesModule.StoryCarouselAdapter adapter, StoriesModule.StoryItem story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        Logger.log(StoriesModule.TAG,
                LogCategory.USER_INTERACTION,
                "User tapped on story in module carousel with id: " + story.getId());
        if (adapter.listener != null) {
            adapter.listener.onStoryClick(story);
        }

        // Recently read stories open straight in the reader. Every other module type opens story
        // info with the whole carousel, so the user can page between its stories.
        if (adapter.module.getType() == DiscoverModule.ModuleType.STORIES_RECENT) {
            adapter.context.startActivity(ReaderActivity.newIntent(adapter.context, story.getId(), null, null, false));
        } else {
            ArrayList<String> storyIds = new ArrayList<>(adapter.stories.size());
            // The loop variable shadows the field. The view-more sentinel is skipped by identity,
            // so a carousel of A, B and the view-more item tapped on B gives ids A and B, with B
            // as the initial story.
            for (StoriesModule.StoryItem story : adapter.stories) {
                if (story != StoriesModule.StoryCarouselAdapter.VIEW_MORE_ITEM) {
                    storyIds.add(story.getId());
                }
            }

            Intent reportIntent = StoryInfoIntentBuilder.forStories(adapter.context, storyIds)
                    .setInitialStoryId(story.getId())
                    .build();
            adapter.context.startActivity(reportIntent);
        }
    }
}
