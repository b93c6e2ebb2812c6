/*
 * Click handler for a cover in the similar-stories list. It opens the story info screen for the
 * tapped story through the adapter's activity. It then reports the click with the tapped story's
 * id and the id of the story whose details are currently shown.
 */
package wp.wattpad.discover.storyinfo.views;

import android.content.Intent;
import android.view.View;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.EventParameter;
import wp.wattpad.util.analytics.AnalyticsManager;

class SimilarStoryClickListener implements View.OnClickListener {
    final SimilarStoriesAdapter adapter;
    final Story story;

    SimilarStoryClickListener(SimilarStoriesAdapter adapter, Story story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View view) {
        Intent intent = StoryInfoIntentBuilder.forStory(this.adapter.activity, this.story.getId()).build();
        this.adapter.activity.startActivity(intent);
        AnalyticsManager.getInstance().sendEvent("story_details", "similar_stories", "cover", "click", new EventParameter("storyid", this.story.getId()), new EventParameter("current_storyid", this.adapter.currentStoryId));
    }
}
