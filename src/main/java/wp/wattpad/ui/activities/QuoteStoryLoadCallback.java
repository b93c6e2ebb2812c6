/*
 * Finishes setting up the quote screen once its story loads. The story, id and quote index are
 * stored on the activity. The item list then gets a title item, a story item and the default
 * items, in that order. A load error shows a toast and closes the screen.
 */
package wp.wattpad.ui.activities;

import java.util.Arrays;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.ToastUtils;
import wp.wpbeta.R;

class QuoteStoryLoadCallback implements wp.wattpad.internal.services.stories.StoryLoader.Callback<Story> {

    final QuoteActivity activity;

    final String storyId;

    final double quoteIndex;

    QuoteStoryLoadCallback(QuoteActivity activity, String storyId, double quoteIndex) {
        this.activity = activity;
        this.storyId = storyId;
        this.quoteIndex = quoteIndex;
    }

    @Override
    public void onStoryLoaded(Story story) {
        // Results that arrive after the activity is no longer valid are dropped.
        if (!this.activity.isActivityStateValid()) {
            return;
        }
        this.activity.story = story;
        this.activity.storyId = this.storyId;
        this.activity.quoteIndex = this.quoteIndex;
        this.activity.items.add(new wp.wattpad.reader.quote.items.QuoteTitleItem());
        this.activity.items.add(new wp.wattpad.reader.quote.items.QuoteStoryItem(story));
        this.activity.items.addAll(Arrays.asList(QuoteActivity.DEFAULT_ITEMS));
        QuoteActivity.access$3000(this.activity);
    }

    @Override
    public void onStoryError(String storyId, String error) {
        ToastUtils.showToast(R.string.share_story_unable_to_load);
        this.activity.finish();
    }
}
