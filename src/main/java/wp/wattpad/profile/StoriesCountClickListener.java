package wp.wattpad.profile;

import android.content.Intent;
import android.view.View;

import wp.wattpad.create.ui.activities.MyStoriesActivity;
import wp.wattpad.models.AnalyticsProperty;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Handles taps on the stories count in the profile header.
 */
class StoriesCountClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    StoriesCountClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.log(ProfileActivity.LOG_TAG, LogCategory.USER_INTERACTION, "User tapped header stories count.");

        if (activity.isViewingOwnProfile()) {
            Intent canStoryIntent = new Intent(activity, MyStoriesActivity.class);
            canStoryIntent.putExtra("launched_from_profile", true);
            // The own-profile list is opened for a result with request code 3.
            activity.startActivityForResult(canStoryIntent, 3);

        } else if (!activity.user.hasRestrictedWorks()
                || (activity.user.hasRestrictedWorks() && activity.user.isWorksAccessGranted())) {
            // Another user's works open only when they are unrestricted or access has been
            // granted; otherwise nothing opens.
            activity.startActivity(ProfileUserWorksListActivity.newIntent(activity, activity.user.getUsername()));
        }

        // The tap is tracked even when no screen was opened.
        activity.analytics.trackEvent("profile", "works", null, "click", new AnalyticsProperty("username", activity.user.getUsername()));
    }
}
