/*
 * Runs on the UI thread after the Facebook lookup and chooses what the users card shows from the
 * filtered users and the raw reply. It returns at once if the view is no longer active. Otherwise
 * it handles one of three cases: users were found, the reply was empty, or every returned user was
 * filtered out.
 */
package wp.wattpad.onboarding.ui.views;

import java.util.List;

import org.json.JSONArray;

import wp.wpbeta.R;

class FacebookFriendsUiUpdater implements Runnable {

    final FacebookFriendsLookupTask parent;
    final List wattpadUsers;
    final JSONArray usersArray;

    FacebookFriendsUiUpdater(FacebookFriendsLookupTask task, List list, JSONArray jsonarray) {
        this.parent = task;
        this.wattpadUsers = list;
        this.usersArray = jsonarray;
    }

    @Override
    public void run() {
        if (!parent.view.isActive) {
            return;
        }

        // Reset first, so that only the all-filtered case without loadAll leaves it true.
        parent.view.allFacebookFriendsFollowed = false;

        // The server returned users, but none of them can be suggested.
        if (wattpadUsers.isEmpty() && usersArray.length() > 0) {
            if (parent.loadAll) {
                parent.view.facebookFriends = null;
                parent.view.hasMoreFacebookFriends = false;

                parent.view.refreshCard();
            } else {
                parent.view.allFacebookFriendsFollowed = true;
                parent.view.usersCard.showMessage(parent.view.getContext().getString(R.string.onboarding_find_friends_facebook_followed_all_users));
            }
        } else if (wattpadUsers.isEmpty()) {
            parent.view.usersCard.showNoResults();
        } else {
            // The stored Facebook page is cleared once its users are on the card, and loadAll also
            // expands the card to show every user.
            parent.view.facebookFriends = null;
            parent.view.hasMoreFacebookFriends = false;

            parent.view.usersCard.setUsers(wattpadUsers);
            if (parent.loadAll) {
                parent.view.usersCard.showAllUsers();
            }
        }
        parent.view.usersCard.hideProgress();
    }
}
