/*
 * Handles a tap on the stories count in a profile header. On the viewer's own profile it opens
 * MyStoriesActivity for a result; on another profile it opens that user's works list, but only if
 * the profile is public or the viewer follows it. Every tap is logged and sent as an analytics
 * event, including taps that open nothing.
 */
package wp.wattpad.profile;

import android.content.Intent;
import android.view.View;

import wp.wattpad.create.ui.activities.MyStoriesActivity;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class StoriesCountClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    StoriesCountClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.log(ProfileActivity.TAG, LogCategory.USER_INTERACTION, "User tapped header stories count.");

        if (activity.isOwnProfile()) {
            Intent canStoryIntent = new Intent(activity, MyStoriesActivity.class);
            canStoryIntent.putExtra("launched_from_profile", true);
            // Request code 3 identifies this launch when the activity receives its result, and the
            // extra marks it as opened from the profile.
            activity.startActivityForResult(canStoryIntent, 3);

        } else if (!activity.user.isPrivate()
                || (activity.user.isPrivate() && activity.user.isFollowing())) {
            activity.startActivity(ProfileUserWorksListActivity.newIntent(activity, activity.user.getUsername()));
        }

        // Sent even when a private, unfollowed profile leads to no screen.
        AnalyticsManager.getInstance().sendEvent("profile", "works", null, "click", new KeyValuePair("username", activity.user.getUsername()));
    }
}
