/*
 * Handles one page of Facebook friends for the find-users view. It stores the page and the
 * more-flag on the view, advances the offset and passes the friends on for conversion. On error it
 * hides the progress and shows the no-results state.
 */
package wp.wattpad.onboarding.ui.views;

import java.util.Map;

import wp.wattpad.util.social.FacebookHelper;
import wp.wattpad.util.social.models.Friend;

class FacebookFriendsCallback implements FacebookHelper.FriendsListener {

    final FindWattpadUsersAndInviteApplicationView view;

    FacebookFriendsCallback(FindWattpadUsersAndInviteApplicationView group) {
        this.view = group;
    }

    @Override
    public void onFriendsLoaded(Map<String, Friend> friends, boolean hasMore) {
        view.facebookFriends = friends;
        view.hasMoreFacebookFriends = hasMore;

        // Advance the paging offset by one page.
        view.facebookFriendsOffset = view.facebookFriendsOffset + view.facebookFriendsPageSize;

        view.convertFacebookFriendsToWattpadUsers(friends, hasMore);
    }

    @Override
    public void onError() {
        view.usersCard.hideProgress();
        view.usersCard.showNoResults();
    }
}
