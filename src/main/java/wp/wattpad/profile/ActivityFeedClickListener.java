/*
 * Routes taps on the profile activity feed to other screens. Each callback of the adapter's
 * listener interface writes a user-interaction log line and starts an activity through the owning
 * fragment: story info, the reader, a reading list or a user profile. Removing an event first asks
 * for confirmation in a dialog. The only state is the fragment reference given at construction.
 */
package wp.wattpad.profile;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder;
import wp.wattpad.feed.items.CommentFeedItem;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.readinglist.ReadingList;
import wp.wattpad.ui.activities.ReadingListStoriesActivity;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wpbeta.R;

class ActivityFeedClickListener
    implements ProfileActivityFeedAdapter.ActivityFeedListener
{

    /**
     * The fragment supplies the context for every intent and dialog, and starts every activity, so
     * launches go through its host activity.
     */
    final ActivityFeedFragment fragment;

    ActivityFeedClickListener(ActivityFeedFragment activityfeedfragment)
    {
        fragment = activityfeedfragment;
    }


    @Override
    public void onEventRemoved(FeedItem item)
    {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.getActivity());
        // Yes passes this listener and the item to DeleteEventConfirmListener. No only cancels the
        // dialog, so the feed is left as it was.
        builder.setMessage(R.string.delete_conversation_activity).setPositiveButton(fragment.getActivity().getString(R.string.yes), new DeleteEventConfirmListener(this, item)).setNegativeButton(fragment.getActivity().getString(R.string.no), (dialog, which) -> dialog.cancel());
        builder.create().show();
    }

    @Override
    public void onFollowClicked(String storyId)
    {
        // The log line is written before the activity check, so a tap that is ignored is still
        // logged.
        Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event story to view story info with story ID(").append(storyId).append(")").toString());
        FragmentActivity fragmentactivity = fragment.getActivity();
        // If getActivity() returns null, the tap is ignored instead of building an intent without a context.
        if (fragmentactivity != null)
        {
            Intent intent = StoryInfoIntentBuilder.forStory(fragmentactivity, storyId).build();
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onPartClicked(String storyId, String partId)
    {
        Intent intent;
        // storyId is the story id and partId the part id. When the part id is empty, the reader
        // opens the story without a specific part.
        if (!TextUtils.isEmpty(partId))
        {
            // The two null and false arguments are the same in both branches. Only the part id
            // differs between them.
            intent = ReaderActivity.newIntent(fragment.getActivity(), storyId, partId, null, false);
            Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event story to open reader with story ID(").append(storyId).append(") and part ID(").append(partId).append(")").toString());
        } else
        {
            intent = ReaderActivity.newIntent(fragment.getActivity(), storyId, null, null, false);
            Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event story to open reader with story ID(").append(storyId).append(")").toString());
        }
        // Both branches build the intent and then share this single start.
        fragment.startActivity(intent);
    }

    @Override
    public void onReadingListClicked(ReadingList readinglist)
    {
        // readinglist must not be null, because its id is read for the log line before the intent
        // is built.
        Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event view reading list with ID(").append(readinglist.getId()).append(")").toString());
        fragment.startActivity(ReadingListStoriesActivity.newIntent(fragment.getActivity(), readinglist));
    }

    @Override
    public void onStoryClicked(CommentFeedItem item)
    {
        // A comment item without a story only logs and opens nothing.
        if (item.getStory() != null)
        {
            Story story = item.getStory();
            // Only a story with exactly one part opens the reader, at that part's id. A story with
            // zero or three parts falls through this check, so nothing is started and nothing is
            // logged.
            if (story.getParts().size() == 1)
            {
                String partId = story.getParts().get(0).getId();
                Intent intent = ReaderActivity.newIntent(fragment.getActivity(), story.getId(), partId, null, false);
                Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on view comment for feed event(").append(item.getId()).append(") with story ID(").append(story.getId()).append(")").toString());
                fragment.startActivity(intent);
            }
        } else
        {
            Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on view comment for activity feed event(").append(item.getId()).append("), but story is null").toString());
        }
    }

    @Override
    public void onUsernameClicked(String username)
    {
        Logger.info(ActivityFeedFragment.TAG, LogCategory.USER_INTERACTION, (new StringBuilder()).append("Clicked on activity feed event user avatar or name to view user profile: ").append(username).toString());
        // The static helper skips the launch when the username is empty or matches the profile
        // already on screen.
        ActivityFeedFragment.openUserProfile(fragment, username);
    }
}
