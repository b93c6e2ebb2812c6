/*
 * Handles taps on the profile's follow button. While offline it only shows a connection error that
 * names the user. Otherwise it records the prior follow state, flips the local state with
 * toggleFollowState and adjusts the follower count with updateFollowerCount. It then sends the new
 * state to UserManager with a FollowResultCallback, which undoes the change on failure. The new
 * state is kept in the activity's pendingFollowState.
 */
package wp.wattpad.profile;

import android.view.View;
import android.widget.TextView;

import java.util.Arrays;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.UiHelper;
import wp.wpbeta.R;

/**
 * Follow button handler. The follow state and follower count change locally before the request is
 * sent, and FollowResultCallback reverses them if the request fails.
 */
class HeaderFollowClickListener
    implements android.view.View.OnClickListener
{

    HeaderFollowClickListener(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    @Override
    public void onClick(View view)
    {
        wp.wattpad.util.logger.Logger.info(ProfileActivity.TAG, "updateHeaderButton()", wp.wattpad.util.logger.LogCategory.USER_INTERACTION, (new StringBuilder()).append("Tapped to ").append(activity.user.isFollowing() ? "unfollow " : " follow ").append(activity.user.getUsername()).toString());
        // No local state changes while offline; the message depends on whether the tap meant
        // follow or unfollow.
        if (!activity.networkUtils.isConnected())
        {
            if (activity.user.isFollowing())
            {
                SnackbarUtils.showLongSnackbar(activity.getRootContentView(), activity.getResources().getString(R.string.unfollow_connection_error, new Object[] {
                    activity.user.getUsername()
                }));
                return;
            } else
            {
                SnackbarUtils.showLongSnackbar(activity.getRootContentView(), activity.getResources().getString(R.string.follow_connection_error, new Object[] {
                    activity.user.getUsername()
                }));
                return;
            }
        } else
        {
            // Captured before the toggle, because the callback needs the state from before the tap
            // to undo it.
            boolean wasFollowing = activity.user.isFollowing();
            activity.pendingFollowState = toggleFollowState();
            updateFollowerCount(activity.pendingFollowState.booleanValue());
            activity.userManager.updateFollowState(activity.pendingFollowState.booleanValue(), Arrays.asList(new String[] {
                activity.user.getUsername()
            }), new FollowResultCallback(this, wasFollowing));
            return;
        }
    }

    // Returns true when the user is now followed or a follow request is pending
    final boolean toggleFollowState()
    {
        // Cases: a followed user becomes unfollowed and false is returned; a public, unfollowed
        // user becomes followed and true is returned; a private user with request state DEFAULT
        // gets REQUESTED and true; a private user with any other request state goes back to
        // DEFAULT and false, so a second tap withdraws the request.
        boolean following = activity.user.isFollowing();
        boolean followed = true;
        if (following)
        {
            activity.user.setFollowing(false);
        } else
        {
            if (!activity.user.isPrivate())
            {
                activity.user.setFollowing(true);
                return followed;
            }
            if (activity.user.getFollowRequestState() == WattpadUser.FollowRequestState.DEFAULT)
            {
                activity.user.setFollowRequestState(WattpadUser.FollowRequestState.REQUESTED);
                return followed;
            }
            activity.user.setFollowRequestState(WattpadUser.FollowRequestState.DEFAULT);
        }
        return false;
    }

    final void updateFollowerCount(boolean followed)
    {
        // A private profile that is not followed after the toggle keeps its count, so sending or
        // withdrawing a request, or unfollowing a private profile, leaves the number alone.
        if (!activity.user.isPrivate() || activity.user.isFollowing())
        {
            int currentCount = activity.user.getNumFollowers();
            int newCount;
            if (followed)
            {
                newCount = 1;
            } else
            {
                newCount = -1;
            }
            newCount = newCount + currentCount;
            // Example: 10 followers with followed=true gives 11; 0 followers with followed=false
            // gives -1, which is rejected, so the count stays 0.
            if (newCount >= 0)
            {
                activity.user.setNumFollowers(newCount);
                ((TextView)activity.findView(R.id.profile_followers_count)).setText(UiHelper.formatCount(activity.user.getNumFollowers()));
                ((TextView)activity.findView(R.id.profile_followers_count_title)).setText(activity.getResources().getQuantityString(R.plurals.native_profile_followers, activity.user.getNumFollowers()));
            }
        }
        // The button is refreshed on every path, even when the count did not change.
        activity.refreshHeaderButton();
    }

    final ProfileActivity activity;
}
