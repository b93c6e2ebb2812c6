/*
 * Handles a tap on a story tag. It records the click with the story id and the tapped tag, then
 * opens the tag ranking screen, which receives the whole story rather than the tag.
 */
package wp.wattpad.discover.storyinfo.views;

import android.view.View;

import wp.wattpad.discover.storyinfo.activities.StoryTagRankingActivity;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.EventParameter;

final class StoryTagClickListener implements View.OnClickListener {
    final StoryInfoMetadataView view;
    final Story story;
    final String tag;

    StoryTagClickListener(StoryInfoMetadataView view, Story story, String tag) {
        this.view = view;
        this.story = story;
        this.tag = tag;
    }

    @Override
    public final void onClick(View clickedView) {
        this.view.getAnalyticsManager().sendEvent("story_details", "tag_ranking", null, "click", new EventParameter("storyid", this.story.getId()), new EventParameter("tag", this.tag));
        this.view.getContext().startActivity(StoryTagRankingActivity.newIntent(this.view.getContext(), this.story));
    }
}
