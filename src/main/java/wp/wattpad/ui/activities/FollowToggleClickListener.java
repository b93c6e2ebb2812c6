/*
 * Flips the activity's follow flag for the reading list author on each tap. It optionally sends a
 * follow or unfollow analytics event, then redraws the follow button from the new flag.
 */
package wp.wattpad.ui.activities;

import android.view.View;
import android.widget.ImageView;

class FollowToggleClickListener implements View.OnClickListener {

    final ReadingListStoriesActivity activity;

    final ImageView followIconView;

    FollowToggleClickListener(ReadingListStoriesActivity activity, ImageView followIconView) {
        this.activity = activity;
        this.followIconView = followIconView;
    }

    @Override
    public void onClick(View view) {
        // The flag is toggled before anything else, so the event and the button both reflect the
        // new state. For example, false becomes true and "follow" is sent.
        this.activity.isFollowingAuthor = !this.activity.isFollowingAuthor;
        // Analytics are sent only when trackFollowEvents is set. The event carries the reading
        // list id and the author's username.
        if (this.activity.trackFollowEvents && this.activity.isFollowingAuthor != null) {
            this.activity.analyticsManager.sendEvent("reading_list", "user", null, this.activity.isFollowingAuthor ? "follow" : "unfollow", new wp.wattpad.models.KeyValuePair("reading_listid", this.activity.readingList.getId()), new wp.wattpad.models.KeyValuePair("username", this.activity.readingList.getUser().getUsername()));
        }
        this.activity.updateFollowButton(this.activity.followButton, this.followIconView, this.activity.isFollowingAuthor, false);
    }
}
