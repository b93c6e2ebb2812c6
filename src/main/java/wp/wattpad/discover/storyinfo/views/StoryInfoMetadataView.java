/*
 * Shows a story's author line and its tags in one vertical layout inflated from
 * story_info_metadata. setStory fills both and attaches click handlers, giving each tag chip the
 * raw tag it was built from rather than its formatted label. Package-private getters return the
 * shared NetworkUtils and AnalyticsManager instances.
 */
package wp.wattpad.discover.storyinfo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.views.TagsFlowLayout;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UiHelper;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wpbeta.R;

/**
 * A story's author and tags: the author opens their profile, a tag the story's tag rankings.
 */
public class StoryInfoMetadataView extends LinearLayout {
    private final TextView authorView;
    private final TagsFlowLayout tagsLayout;

    public StoryInfoMetadataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.story_info_metadata, this);
        authorView = findViewById(R.id.story_info_author);
        tagsLayout = findViewById(R.id.story_info_tags);
        // Spacing is given in dp and converted to pixels; the cast drops any fraction, so 3 dp at
        // density 1.5 gives 4 px, not 4.5.
        tagsLayout.setSpacing((int) UiHelper.dpToPx(3.0F));
    }

    public void setStory(Story story) {
        authorView.setText(getContext().getString(R.string.story_info_by_author, story.getUsername()));
        authorView.setOnClickListener(new StoryAuthorClickListener(this, story));
        // Missing details or a missing tag list give an empty list, so no chips are made and the
        // loop below does nothing.
        List<String> tags = story.getDetails() != null && story.getDetails().getTags() != null ? story.getDetails().getTags() : new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Only the labels are formatted through the tag string resource, so a click reports the
        // tag itself.
        for (String tag : tags) {
            labels.add(getContext().getString(R.string.tag, tag));
        }
        tagsLayout.setTags(labels);
        // Child i is matched to tags.get(i), which relies on setTags having made exactly one child
        // per label, in the same order.
        for (int i = 0; i < tagsLayout.getChildCount(); i++) {
            tagsLayout.getChildAt(i).setOnClickListener(new StoryTagClickListener(this, story, tags.get(i)));
        }
    }

    NetworkUtils getNetworkUtils() {
        return NetworkUtils.getInstance();
    }

    AnalyticsManager getAnalyticsManager() {
        return AnalyticsManager.getInstance();
    }
}
