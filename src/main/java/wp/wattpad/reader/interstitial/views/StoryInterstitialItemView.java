/*
 * Shows one story of an interstitial as text.
 */
package wp.wattpad.reader.interstitial.views;

import android.content.Context;
import android.widget.TextView;

import wp.wattpad.reader.interstitial.model.StoryListInterstitial;

/**
 * One story of an interstitial: its title and description.
 */
class StoryInterstitialItemView extends TextView {

    StoryInterstitialItemView(Context context, StoryListInterstitial.StoryItem story) {
        super(context);
        // With no description only the title shows; otherwise the description follows on a second
        // line.
        setText(story.getDescription() == null ? story.getTitle() : story.getTitle() + "\n" + story.getDescription());
    }
}
