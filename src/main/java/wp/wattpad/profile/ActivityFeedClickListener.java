package wp.wattpad.profile;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.feed.models.CommentFeedItem;
import wp.wattpad.feed.models.ConversationFeedItem;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

/**
 * Turns taps in the activity feed into navigation, using the owning fragment to start screens.
 */
class ActivityFeedClickListener
    implements FeedAdapter.FeedClickListener
{

    final ActivityFeedFragment fragment;

    ActivityFeedClickListener(ActivityFeedFragment activityfeedfragment)
    {
        fragment = activityfeedfragment;
    }


    @Override
    public void onEventRemoved(ConversationFeedItem item)
    {
        // Removal is confirmed first. "Yes" passes the item to DeleteEventConfirmListener, and
        // "no" goes to DeleteEventCancelListener.
        androidx.appcompat.app.fable.adventure builder = new androidx.appcompat.app.fable.adventure(fragment.q());
        builder.a(R.string.delete_conversation_activity).a(fragment.q().getString(R.string.yes), new DeleteEventConfirmListener(this, item)).b(fragment.q().getString(R.string.no), new DeleteEventCancelListener(this));
        builder.b().show();
    }

    @Override
    public void onFollowClicked(String s)
    {
        Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event story to view story info with story ID(").append(s).append(")").toString());
        FragmentActivity fragmentactivity = fragment.q();
        // If q() returns null, the tap is ignored instead of building an intent without a context.
        if (fragmentactivity != null)
        {
            Intent intent = StoryInfoIntentBuilder.create(fragmentactivity, s).build();
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onPartClicked(String s, String s1)
    {
        Intent intent;
        // s is the story id and s1 the part id. When the part id is empty, the reader opens the
        // story without a specific part.
        if (!TextUtils.isEmpty(s1))
        {
            intent = ReaderActivity.newIntentForPart(fragment.q(), s, s1);
            Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event story to open reader with story ID(").append(s).append(") and part ID(").append(s1).append(")").toString());
        } else
        {
            intent = ReaderActivity.newIntent(fragment.q(), s);
            Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event story to open reader with story ID(").append(s).append(")").toString());
        }
        fragment.startActivity(intent);
    }

    @Override
    public void onReadingListClicked(ReadingList readinglist)
    {
        Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event view reading list with ID(").append(readinglist.getId()).append(")").toString());
        fragment.startActivity(ReadingListStoriesActivity.newIntent(fragment.q(), readinglist));
    }

    @Override
    public void onStoryClicked(CommentFeedItem item)
    {
        if (item.getStory() != null)
        {
            Story story = item.getStory();
            // The reader opens at the comment only for a story with exactly one part. Any other
            // part count does nothing and is not logged.
            if (story.getParts().size() == 1)
            {
                String s = ((Part)story.getParts().get(0)).getId();
                Intent intent = ReaderActivity.newIntentForComment(fragment.q(), story.getId(), s, item.getCommentId(), item.getParentCommentId());
                Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on view comment for feed event(").append(item.getId()).append(") with story ID(").append(story.getId()).append(")").toString());
                fragment.startActivity(intent);
            }
        } else
        {
            Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on view comment for activity feed event(").append(item.getId()).append("), but story is null").toString());
        }
    }

    @Override
    public void onUsernameClicked(String s)
    {
        Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event user avatar or name to view user profile: ").append(s).toString());
        // openUserProfile ignores empty usernames and the profile already being shown.
        ActivityFeedFragment.openUserProfile(fragment, s);
    }
}
