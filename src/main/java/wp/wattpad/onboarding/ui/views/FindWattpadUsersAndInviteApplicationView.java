package wp.wattpad.onboarding.ui.views;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Map;

import wp.wattpad.AppState;
import wp.wattpad.util.social.FacebookHelper;
import wp.wattpad.util.social.models.Friend;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Finds users to follow: the user's Facebook friends who have accounts when Facebook is
 * connected, else popular writers. Results reach the card only while the view is attached.
 */
public class FindWattpadUsersAndInviteApplicationView extends FrameLayout {
    static final String LOG_TAG = FindWattpadUsersAndInviteApplicationView.class.getSimpleName();

    final FindUsersCard usersCard;
    private final FacebookHelper facebookHelper;

    /** A page of Facebook friends, by Facebook id, not yet on the card. */
    Map<String, Friend> facebookFriends;
    boolean hasMoreFacebookFriends;
    int facebookFriendsOffset;
    int facebookFriendsPageSize = 20;
    int popularUsersLimit = 20;
    boolean allFacebookFriendsFollowed;
    boolean isActive;

    public FindWattpadUsersAndInviteApplicationView(Activity activity, FacebookHelper facebookHelper) {
        super(activity);
        this.facebookHelper = facebookHelper;
        usersCard = new FindUsersCard(activity);
        addView(usersCard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isActive = true;
        refreshCard();
    }

    @Override
    protected void onDetachedFromWindow() {
        isActive = false;
        super.onDetachedFromWindow();
    }

    /**
     * Fills the card: a stored page of Facebook friends first, then the next page while Facebook
     * is connected and has more, else popular writers.
     */
    void refreshCard() {
        usersCard.showProgress();
        if (facebookFriends != null) {
            convertFacebookFriendsToWattpadUsers(facebookFriends, hasMoreFacebookFriends);
        } else if (AppState.getAppComponent().connectedServicesManager().isFacebookConnected()
                && (facebookFriendsOffset == 0 || hasMoreFacebookFriends)) {
            facebookHelper.fetchFriends(facebookFriendsPageSize, facebookFriendsOffset, new FacebookFriendsCallback(this));
        } else {
            ThreadUtils.execute(new PopularUsersLookupTask(this, AppState.getAppComponent().accountManager().getLoginUserName()));
        }
    }

    /**
     * Looks up which of the friends have accounts. While more friends remain, the card shows all
     * it gets, and a page of friends who are all followed already gives way to the next search.
     */
    void convertFacebookFriendsToWattpadUsers(Map<String, Friend> friends, boolean hasMore) {
        ThreadUtils.execute(new FacebookFriendsLookupTask(this, friends, AppState.getAppComponent().accountManager().getLoginUserName(), hasMore));
    }
}
