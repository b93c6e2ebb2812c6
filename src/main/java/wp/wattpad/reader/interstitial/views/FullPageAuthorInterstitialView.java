/*
 * Builds the writer's page and runs its follow toggle. A tap updates the user and both text views
 * at once, before the server answers, through setFollowing and showFollowState. If the server
 * refuses, the same two steps run with the opposite value and a snackbar shows.
 */
package wp.wattpad.reader.interstitial.views;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import wp.wattpad.AppState;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;
import wp.wattpad.profile.UserManager;
import wp.wattpad.reader.interstitial.model.AuthorInterstitial;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * The writer's page between two parts: the writer's name (opens their profile), a follow button
 * with their follower count, and their other stories.
 */
class FullPageAuthorInterstitialView extends LinearLayout {

    FullPageAuthorInterstitialView(BaseInterstitialView interstitialView, AuthorInterstitial interstitial) {
        super(interstitialView.getContext());
        setOrientation(VERTICAL);
        Story story = interstitial.getStory();
        WattpadUser user = interstitial.getUser();
        TextView name = new TextView(getContext());
        name.setText(user.getUsername());
        // The profile listener gets the outer interstitial view and the story being read.
        name.setOnClickListener(new AuthorProfileClickListener(interstitialView, story));
        addView(name);
        TextView followButton = new TextView(getContext());
        TextView followerCount = new TextView(getContext());
        // The first render comes from the user's own following flag and follower count.
        showFollowState(followButton, followerCount, user);
        followButton.setOnClickListener(new FollowButtonClickListener(this, story, user, followButton, followerCount));
        addView(followButton);
        addView(followerCount);
    }

    /**
     * Follows the writer, or unfollows them when followed already; the button and the count change
     * at once and go back when the server refuses.
     */
    static void toggleFollow(FullPageAuthorInterstitialView view, Story story, WattpadUser user, TextView followButton, TextView followerCount) {
        // Offline, only a connection snackbar shows; the user and the views are left untouched.
        if (!NetworkUtils.getInstance().isConnected()) {
            SnackbarUtils.showSnackbar(view, R.string.connectionerror);
            return;
        }
        boolean follow = !user.isFollowing();
        // The change is made before the request, so the button and count respond at once.
        setFollowing(user, follow);
        showFollowState(followButton, followerCount, user);
        AppState.getAppComponent().userManager().updateFollowState(follow, Collections.singletonList(user.getUsername()), new UserManager.FollowListener() {
            @Override
            public void onFollowFailed(String message, int errorCode) {
                // Undoes the change: for example 10 followers become 11 on follow, then go back to
                // 10 on failure.
                setFollowing(user, !follow);
                showFollowState(followButton, followerCount, user);
                // The message names the action that was tried (follow or unfollow) and the
                // writer's username.
                SnackbarUtils.showSnackbar(view, view.getContext().getString(follow ? R.string.follow_error : R.string.unfollow_error, user.getUsername()));
            }

            @Override
            public void onFollowSucceeded(List<String> usernames) {
            }
        });
    }

    private static void setFollowing(WattpadUser user, boolean following) {
        user.setFollowing(following);
        // The count moves by one and never below zero: unfollowing at 0 followers leaves 0.
        user.setNumFollowers(Math.max(0, user.getNumFollowers() + (following ? 1 : -1)));
    }

    private static void showFollowState(TextView followButton, TextView followerCount, WattpadUser user) {
        Context context = followButton.getContext();
        followButton.setText(user.isFollowing() ? R.string.interstitial_following : R.string.interstitial_follow);
        // The plural form is chosen by the count, and the same count is inserted as text.
        followerCount.setText(context.getResources().getQuantityString(R.plurals.profile_x_followers,
                user.getNumFollowers(), String.valueOf(user.getNumFollowers())));
    }
}
