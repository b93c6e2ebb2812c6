/*
 * Opens the followers list of the shown profile when the header's follower count is tapped. A tap
 * on a private profile that the viewer does not follow does nothing.
 */
package wp.wattpad.profile;

import android.content.Intent;
import android.view.View;

class FollowersCountClickListener
    implements android.view.View.OnClickListener
{

    FollowersCountClickListener(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.isOwnProfile() || !activity.user.isPrivate() || activity.user.isFollowing())
        {
            wp.wattpad.util.logger.Logger.info(ProfileActivity.TAG, wp.wattpad.util.logger.LogCategory.USER_INTERACTION, "User tapped header followers lists count.");
            Intent intent = new Intent(activity, ProfileFollowDetailsActivity.class);
            intent.putExtra("INTENT_PROFILE_FOLLOW_DETAILS_USERNAME", activity.username);
            intent.putExtra("INTENT_PROFILE_FOLLOW_DETAILS_LIST_TYPE", FollowDetailsTabs.TabType.Followers.ordinal());
            // Only the viewer's own profile starts the list for a result, with request code 2;
            // other profiles start it without expecting a result.
            if (activity.isOwnProfile())
            {
                activity.startActivityForResult(intent, 2);
                return;
            } else
            {
                activity.startActivity(intent);
                return;
            }
        } else
        {
            return;
        }
    }

    final ProfileActivity activity;
}
