/*
 * Opens the story-info screen for the story item selected in an end-of-story share interstitial,
 * after notifying the reader of the click and logging it. The interstitial, current story and
 * selected item are read from the view at tap time, not at construction.
 */
package wp.wattpad.reader.interstitial.views;

import android.content.Context;
import android.view.View;

import wp.wattpad.internal.model.stories.Story;

final class StoryItemClickListener
    implements android.view.View.OnClickListener
{

    final StoryInterstitialItemView itemView;
    final EndOfStoryShareInterstitialView interstitialView;
    final boolean featured;

    @Override
    public final void onClick(View view)
    {
        wp.wattpad.reader.interstitial.model.EndOfStoryInterstitial interstitial = EndOfStoryShareInterstitialView.getShareInterstitial(interstitialView);
        Story story = EndOfStoryShareInterstitialView.getCurrentStory(interstitialView);
        wp.wattpad.reader.interstitial.model.StoryListInterstitial.StoryItem storyItem = EndOfStoryShareInterstitialView.getSelectedStory(interstitialView);
        // If any of the three is null the tap does nothing: no click callback, no log and no
        // navigation.
        if (story == null || interstitial == null || storyItem == null)
        {
            return;
        } else
        {
            interstitialView.getReaderCallback().onInterstitialClicked();
            EndOfStoryShareInterstitialView shareView = interstitialView;
            String storyId = story.getId();
            // The log entry pairs the current story's id with the interstitial and the selected
            // item.
            EndOfStoryShareInterstitialView.logStoryClick(shareView, storyId, ((wp.wattpad.reader.interstitial.model.StoryListInterstitial) (interstitial)), storyItem);
            Context context = itemView.getContext();
            // With a null context the click is still reported and logged, but no screen opens.
            if (context != null)
            {
                context.startActivity(wp.wattpad.discover.storyinfo.activities.StoryInfoIntentBuilder.forStory(context, storyItem.getId()).build());
                return;
            }
        }
    }

    StoryItemClickListener(StoryInterstitialItemView itemView, EndOfStoryShareInterstitialView interstitialView, boolean featured)
    {
        this.itemView = itemView;
        this.interstitialView = interstitialView;
        this.featured = featured;
    }
}
