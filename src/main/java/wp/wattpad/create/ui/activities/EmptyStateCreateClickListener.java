/*
 * Handles the create button on an empty My Stories page. When the page has drafts but nothing
 * published, it switches the activity's pager to the drafts tab; otherwise it starts the
 * create-story screen.
 */
package wp.wattpad.create.ui.activities;

import android.content.Intent;
import android.view.View;

import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;

class EmptyStateCreateClickListener implements View.OnClickListener {

    final MyStoriesActivity.StoriesPage owner;
    final MyStoriesActivity activity;

    EmptyStateCreateClickListener(MyStoriesActivity.StoriesPage fragment, MyStoriesActivity myStoriesActivity) {
        owner = fragment;
        activity = myStoriesActivity;
    }

    @Override
    public void onClick(View view) {

        Logger.info(MyStoriesActivity.LOG_TAG,
                "setupEmptyState()",
                LogCategory.USER_INTERACTION,
                "Used tapped on CREATE A STORY button from the empty state view");

        // Example: draftCount 3 and publishedCount 0 shows the drafts tab instead of creating a
        // story, while any published story, or no drafts at all, opens a new story.
        if (owner.draftCount > 0 && owner.publishedCount == 0) {
            activity.viewPager.setCurrentItem(MyStoriesActivity.StoryTab.DRAFTS.ordinal());
        } else {
            Intent intent = MyStoriesActivity.newCreateStoryIntent(activity);
            activity.startActivity(intent);
        }
    }

}
