/*
 * Builds the end-of-story panel: a share section with a share button and a "more stories" button,
 * and below it a stories layout that starts hidden. When the interstitial reports recommendations,
 * showStories runs on the UI thread and adds the first story as one featured item. The reveal
 * listener and the item click listener are handed this view, and the static accessors give them
 * its share controller, stories layout, interstitial, current story, selected story and revealed
 * flag. They also let them log clicks.
 */
package wp.wattpad.reader.interstitial.views;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.reader.interstitial.model.EndOfStoryInterstitial;
import wp.wattpad.reader.interstitial.model.StoryListInterstitial;
import wp.wattpad.util.analytics.AnalyticsManager;
import wp.wattpad.util.threading.ThreadUtils;
import wp.wpbeta.R;

/**
 * After a story's last part: a panel to share the story, whose "more stories" button slides it
 * away and fades in a story recommended to read next (opened with a tap). The recommendation
 * comes in after the view is shown.
 */
class EndOfStoryShareInterstitialView extends LinearLayout {

    /** The panel's share button, hidden once the stories are revealed. */
    static class ShareController {
        private final Button shareButton;

        ShareController(Button shareButton) {
            this.shareButton = shareButton;
        }

        /**
         * Only disables the button: it keeps its place in the layout, but taps on it are ignored.
         */
        void hide() {
            shareButton.setEnabled(false);
        }
    }

    private final BaseInterstitialView interstitialView;
    private final EndOfStoryInterstitial interstitial;
    private final Story currentStory;
    private final ShareController shareController;
    private final VerticalStoryInterstitialItemLayout storiesLayout;
    private boolean storiesRevealed;

    EndOfStoryShareInterstitialView(BaseInterstitialView interstitialView, EndOfStoryInterstitial interstitial) {
        super(interstitialView.getContext());
        setOrientation(VERTICAL);
        this.interstitialView = interstitialView;
        this.interstitial = interstitial;
        // Null when the view is not inside the reader, and sharing then does nothing.
        currentStory = getContext() instanceof ReaderActivity ? ((ReaderActivity) getContext()).getStory() : null;
        LinearLayout shareLayout = new LinearLayout(getContext());
        shareLayout.setOrientation(VERTICAL);
        Button share = new Button(getContext());
        share.setText(R.string.interstitial_share);
        share.setOnClickListener(v -> shareStory());
        shareController = new ShareController(share);
        shareLayout.addView(share);
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        Button more = new Button(getContext());
        more.setText(R.string.interstitial_more_stories);
        // The reveal listener gets this view, the transparent drawable and the share layout it
        // acts on.
        more.setOnClickListener(new RevealStoriesClickListener(this, drawable, shareLayout));
        shareLayout.addView(more);
        addView(shareLayout);
        storiesLayout = new VerticalStoryInterstitialItemLayout(getContext());
        // Stories start fully transparent and gone, so they take no space until the reveal brings
        // them in.
        storiesLayout.setAlpha(0F);
        storiesLayout.setVisibility(GONE);
        addView(storiesLayout);
        // Wrapped in runOnUiThread so showStories, which adds views, runs on the UI thread
        // whichever thread the interstitial calls its listener from.
        interstitial.setListener(() -> ThreadUtils.runOnUiThread(this::showStories));
        // Covers recommendations that were loaded before this view was built. With none yet,
        // nothing is added, and the listener fills the layout later.
        showStories();
    }

    /** The first recommended story, featured, once the recommendations are in. */
    private void showStories() {
        StoryListInterstitial.StoryItem story = getSelectedStory(this);
        // The child count guard keeps a single featured story when showStories runs more than
        // once, from the constructor and again from the listener.
        if (story != null && storiesLayout.getChildCount() == 0) {
            StoryInterstitialItemView item = new StoryInterstitialItemView(getContext(), story);
            item.setOnClickListener(new StoryItemClickListener(item, this, true));
            storiesLayout.addView(item);
        }
    }

    private void shareStory() {
        if (currentStory != null) {
            // Shares the story as plain text: its title, a space, then its URL, through the system
            // chooser.
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, currentStory.getTitle() + " " + currentStory.getUrl());
            getContext().startActivity(Intent.createChooser(send, getContext().getString(R.string.interstitial_share)));
        }
    }

    BaseInterstitialView.ReaderCallback getReaderCallback() {
        return interstitialView.getReaderCallback();
    }

    /**
     * The flag goes out as "revealed" with each story click logged by logStoryClick.
     */
    static void setStoriesRevealed(EndOfStoryShareInterstitialView view, boolean revealed) {
        view.storiesRevealed = revealed;
    }

    static ShareController getShareController(EndOfStoryShareInterstitialView view) {
        return view.shareController;
    }

    static VerticalStoryInterstitialItemLayout getStoriesLayout(EndOfStoryShareInterstitialView view) {
        return view.storiesLayout;
    }

    static EndOfStoryInterstitial getShareInterstitial(EndOfStoryShareInterstitialView view) {
        return view.interstitial;
    }

    static Story getCurrentStory(EndOfStoryShareInterstitialView view) {
        return view.currentStory;
    }

    static StoryListInterstitial.StoryItem getSelectedStory(EndOfStoryShareInterstitialView view) {
        // The list is locked while it is read, as bind in BaseInterstitialView also locks it. An
        // empty list gives null, so showStories adds nothing.
        List<StoryListInterstitial.StoryItem> stories = view.interstitial.getItems();
        synchronized (stories) {
            return stories.isEmpty() ? null : stories.get(0);
        }
    }

    /**
     * Sends the same click event as BaseInterstitialView.openStory, with an extra "revealed" field
     * taken from the view. The caller passes the id of the story being read.
     */
    static void logStoryClick(EndOfStoryShareInterstitialView view, String storyId, StoryListInterstitial interstitial,
                              StoryListInterstitial.StoryItem story) {
        AnalyticsManager.getInstance().sendEvent("interstitial", "story", null, "click",
                new KeyValuePair("interstitial_type", interstitial.getType().getLabel()),
                new KeyValuePair("current_storyid", storyId), new KeyValuePair("storyid", story.getId()),
                new KeyValuePair("revealed", String.valueOf(view.storiesRevealed)));
    }
}
