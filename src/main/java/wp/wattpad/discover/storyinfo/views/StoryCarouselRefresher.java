package wp.wattpad.discover.storyinfo.views;

import java.util.ArrayList;
import java.util.Arrays;

import wp.wattpad.models.NameValuePair;

class StoryCarouselRefresher implements Runnable {
    final StoryInfoView storyInfoView;

    StoryCarouselRefresher(StoryInfoView storyInfoView) {
        this.storyInfoView = storyInfoView;
    }

    @Override
    public void run() {
        // Only user swipes are reported; moves made by code set programmaticSwipe and are skipped.
        if (!this.storyInfoView.programmaticSwipe) {
            this.storyInfoView.analyticsManager.sendEvent("story_details", "carousel", null, "swipe", new NameValuePair("storyid", this.storyInfoView.story.getId()), new NameValuePair("listid", this.storyInfoView.listId));
        }

        this.storyInfoView.switchingStory = false;
        // Both flags are cleared once the switch completes, so the next swipe is judged on its
        // own.
        this.storyInfoView.programmaticSwipe = false;
        // Rebuilds the section list as a mutable list of every Section value, in declaration
        // order.
        this.storyInfoView.sections = new ArrayList<>(Arrays.asList(StoryInfoView.Section.values()));
        this.storyInfoView.notifyDataSetChanged();
    }
}
