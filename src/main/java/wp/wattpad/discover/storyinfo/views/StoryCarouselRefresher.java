/*
 * Runs when the carousel has settled on a new story and completes the switch on the adapter's
 * shared state.
 */
package wp.wattpad.discover.storyinfo.views;

import java.util.ArrayList;
import java.util.Arrays;

import wp.wattpad.models.EventParameter;

class StoryCarouselRefresher implements Runnable {
    final StoryInfoAdapter storyInfoView;

    StoryCarouselRefresher(StoryInfoAdapter storyInfoView) {
        this.storyInfoView = storyInfoView;
    }

    @Override
    public void run() {
        // programmaticSwipe marks moves made by code, so only user swipes send the swipe event.
        if (!this.storyInfoView.programmaticSwipe) {
            this.storyInfoView.analyticsManager.sendEvent("story_details", "carousel", null, "swipe", new EventParameter("storyid", this.storyInfoView.story.getId()), new EventParameter("listid", this.storyInfoView.listId));
        }

        this.storyInfoView.switchingStory = false;
        this.storyInfoView.programmaticSwipe = false;
        // Rebuilds the full section list in enum declaration order as a new mutable list before
        // the redraw.
        this.storyInfoView.sections = new ArrayList<>(Arrays.asList(StoryInfoAdapter.Section.values()));
        this.storyInfoView.notifyDataSetChanged();
    }
}
