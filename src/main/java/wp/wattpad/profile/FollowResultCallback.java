package wp.wattpad.profile;

import java.util.List;

import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Handles the server result of the follow or unfollow request sent by HeaderFollowClickListener.
 */
class FollowResultCallback
    implements UserManager.FollowListener
{

    FollowResultCallback(HeaderFollowClickListener listener, boolean wasFollowing)
    {
        parent = listener;
        this.wasFollowing = wasFollowing;
    }

    @Override
    public void onFollowFailed(String message, int errorCode)
    {
        if (!parent.activity.isActivityAlive())
        {
            return;
        }
        // For code 1032 the given message is shown unchanged. Other codes get a follow or unfollow
        // error naming the user.
        if (errorCode == 1032)
        {
            SnackbarUtils.showLongSnackbar(parent.activity.getRootContentView(), message);
        } else
        if (parent.activity.user.isFollowing())
        {
            SnackbarUtils.showLongSnackbar(parent.activity.getRootContentView(), parent.activity.getResources().getString(R.string.follow_error, new Object[] {
                parent.activity.user.getUsername()
            }));
        } else
        {
            SnackbarUtils.showLongSnackbar(parent.activity.getRootContentView(), parent.activity.getResources().getString(R.string.unfollow_error, new Object[] {
                parent.activity.user.getUsername()
            }));
        }
        // Revert the optimistic follow state change. A private profile that was followed is
        // followed again; toggling would turn it into a follow request. Its count was left alone.
        if (wasFollowing && parent.activity.user.isPrivate())
        {
            parent.activity.user.setFollowing(true);
            parent.activity.pendingFollowState = Boolean.TRUE;
            parent.activity.refreshHeaderButton();
            return;
        }
        parent.activity.pendingFollowState = parent.toggleFollowState();
        parent.updateFollowerCount(parent.activity.pendingFollowState.booleanValue());
    }

    @Override
    public void onFollowSucceeded(List<String> list)
    {
    }

    final HeaderFollowClickListener parent;
    final boolean wasFollowing;
}
