/*
 * Receives the result of loading the profile's user for ProfileActivity. A loaded user for another
 * profile replaces activity.user and redraws the profile. On failure the error is shown, and for
 * the viewer's own username the stored logged-in user is shown instead.
 */
package wp.wattpad.profile;

import wp.wattpad.models.WattpadUser;
import wp.wattpad.util.SnackbarUtils;

class ProfileUserCallback
    implements UserManager.UserLoadListener
{

    ProfileUserCallback(ProfileActivity profileActivity)
    {
        activity = profileActivity;
    }

    @Override
    public void onUserLoaded(WattpadUser wattpadUser)
    {
        // Results for a different username, compared ignoring case, are dropped. Results for the
        // viewer's own profile are dropped too (it shows the stored logged-in user), but they end
        // the refresh.
        if (!activity.isDestroyed() && wattpadUser != null && wattpadUser.getUsername() != null && wattpadUser.getUsername().equalsIgnoreCase(activity.username) && !activity.isOwnProfile())
        {
            activity.user = wattpadUser;
            activity.refreshProfile(true);
        } else if (!activity.isDestroyed() && activity.isOwnProfile())
        {
            activity.getSwipeRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public void onUserLoadFailed(String message)
    {
        if (activity.isFinishing() || activity.isDestroyed())
        {
            return;
        }
        SnackbarUtils.showLongSnackbar(activity.getRootContentView(), message);
        // This comparison is case-sensitive, unlike the equalsIgnoreCase match in onUserLoaded.
        if (activity.username.equals(wp.wattpad.AppState.getAppComponent().accountManager().getLoginUserName()))
        {
            activity.user = wp.wattpad.util.account.AccountManager.getLoggedInUser();
            activity.refreshProfile(true);
            return;
        } else
        {
            // For other profiles the current user stays as it was and only the pull-to-refresh
            // spinner stops.
            activity.getSwipeRefreshLayout().setRefreshing(false);
            return;
        }
    }

    final ProfileActivity activity;
}
