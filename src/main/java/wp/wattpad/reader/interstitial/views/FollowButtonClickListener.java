/*
 * Connects a follow button to FullPageAuthorInterstitialView.toggleFollow. The view, story, user,
 * follow button and follower-count text view are captured at construction, so the static method
 * receives them on every tap.
 */
package wp.wattpad.reader.interstitial.views;

import android.view.View;
import android.widget.TextView;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.WattpadUser;

final class FollowButtonClickListener
    implements android.view.View.OnClickListener
{

    final FullPageAuthorInterstitialView interstitialView;
    final Story story;
    final WattpadUser user;
    final TextView followButton;
    final TextView followerCount;

    @Override
    public final void onClick(View view)
    {
        // The captured fields are copied into locals and passed in this order. Each click hands
        // toggleFollow the same five objects.
        FullPageAuthorInterstitialView authorView = interstitialView;
        Story currentStory = story;
        WattpadUser wattpaduser = user;
        TextView buttonView = followButton;
        TextView countView = followerCount;
        FullPageAuthorInterstitialView.toggleFollow(authorView, currentStory, wattpaduser, buttonView, countView);
    }

    FollowButtonClickListener(FullPageAuthorInterstitialView interstitialView, Story story, WattpadUser user, TextView followButton, TextView followerCount)
    {
        this.interstitialView = interstitialView;
        this.story = story;
        this.user = user;
        this.followButton = followButton;
        this.followerCount = followerCount;
    }
}
