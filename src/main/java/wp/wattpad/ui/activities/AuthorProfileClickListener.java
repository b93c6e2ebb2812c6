/*
 * Opens the reading list owner's profile when the author area is tapped. It logs the tap and, for
 * promoted lists, reports a profile click to the ad tracker. All values are read from the
 * activity's readingList at click time.
 */
package wp.wattpad.ui.activities;

import android.view.View;

import wp.wattpad.profile.ProfileActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;

class AuthorProfileClickListener implements View.OnClickListener {

    final ReadingListStoriesActivity activity;

    final boolean isAuthorTappable;

    AuthorProfileClickListener(ReadingListStoriesActivity activity, boolean isAuthorTappable) {
        this.activity = activity;
        this.isAuthorTappable = isAuthorTappable;
    }

    @Override
    public void onClick(View view) {
        // When isAuthorTappable is true, the click only goes through for a promoted list. When it
        // is false, every click opens the profile.
        if (this.isAuthorTappable && !this.activity.readingList.isPromoted()) {
            return;
        }
        String str = ReadingListStoriesActivity.LOG_TAG;
        Logger.event(str, LogCategory.USER_INTERACTION, "User taken to reading list author's profile: " + this.activity.readingList.getUser().getUsername());
        this.activity.startActivity(ProfileActivity.newIntent(this.activity, this.activity.readingList.getUser().getUsername()));
        // Ad tracking is keyed by the reading list id and fires after the profile screen has been
        // started.
        if (this.activity.readingList.isPromoted()) {
            this.activity.adTracker.trackEvent(this.activity.readingList.getId(), wp.wattpad.ads.adzerk.AdzerkEvent.PROFILE_CLICK);
        }
    }
}
