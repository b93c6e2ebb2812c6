/*
 * Applies the result of a follow-status lookup for the reading list's author to the activity's
 * follow button. A loaded status updates the author's user object, the activity's
 * isFollowingAuthor copy and the button. An error redraws the button through the same method with
 * different flags. Both paths do nothing once the activity is destroyed.
 */
package wp.wattpad.ui.activities;

import android.widget.ImageView;

import java.util.Map;

import wp.wattpad.profile.ProfileStoriesFetcher;

class FollowStatusCallback implements ProfileStoriesFetcher.FollowStatusListener {

    final ReadingListStoriesActivity activity;

    final ImageView avatar;

    FollowStatusCallback(ReadingListStoriesActivity activity, ImageView avatar) {
        this.activity = activity;
        this.avatar = avatar;
    }

    @Override
    public void onFollowStatusLoaded(Map<String, Boolean> userToFollowStatus) {
        // The lookup can finish after the screen is gone, so view updates are skipped in that
        // case.
        if (this.activity.isDestroyed()) {
            return;
        }
        // If the map has no entry for the author's username, nothing changes. The value is fetched
        // twice, once to check it and once to unbox it.
        if (userToFollowStatus.get(this.activity.readingList.getUser().getUsername()) != null) {
            this.activity.readingList.getUser().setFollowing(userToFollowStatus.get(this.activity.readingList.getUser().getUsername()).booleanValue());
            this.activity.isFollowingAuthor = this.activity.readingList.getUser().isFollowing();
            // The final argument is false here and true in onFollowStatusError, where the follow
            // flag is also forced to false.
            this.activity.updateFollowButton(this.activity.followButton, this.avatar, this.activity.readingList.getUser().isFollowing(), false);
        }
    }

    @Override
    public void onFollowStatusError() {
        if (this.activity.isDestroyed()) {
            return;
        }
        this.activity.updateFollowButton(this.activity.followButton, this.avatar, false, true);
    }
}
