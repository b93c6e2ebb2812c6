/*
 * Reports how sending follow changes from the people search went: a failure's message is shown as
 * a long snackbar on the fragment's view, and a success only writes the usernames to the log.
 */
package wp.wattpad.discover.search.ui;

import java.util.List;

import wp.wattpad.profile.UserManager;
import wp.wattpad.util.SnackbarUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

/**
 * Told how sending the follows or unfollows made in the people search results went.
 */
class FollowedUsersCallback implements UserManager.FollowListener {
    private final PeopleSearchFragment fragment;

    FollowedUsersCallback(PeopleSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFollowFailed(String message, int errorCode) {
        // The fragment may no longer have a view by the time the reply arrives, so the snackbar is
        // skipped and the message dropped.
        if (fragment.getView() != null) {
            SnackbarUtils.showLongSnackbar(fragment.getView(), message);
        }
    }

    @Override
    public void onFollowSucceeded(List<String> usernames) {
        Logger.info(PeopleSearchFragment.TAG, LogCategory.OTHER, "Follow state sent from search: " + usernames);
    }
}
