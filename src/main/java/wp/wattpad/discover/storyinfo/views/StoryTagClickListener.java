package wp.wattpad.discover.storyinfo.views;

import android.view.View;

import wp.wattpad.discover.storyinfo.activities.StoryTagRankingActivity;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.NameValuePair;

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
        // The event records the tapped tag, but the ranking screen is opened for the story, not
        // for this tag.
        this.view.getAnalyticsManager().sendEvent("story_details", "tag_ranking", null, "click", new NameValuePair("storyid", this.story.getId()), new NameValuePair("tag", this.tag));
        this.view.getContext().startActivity(StoryTagRankingActivity.newIntent(this.view.getContext(), this.story));
    }
}
