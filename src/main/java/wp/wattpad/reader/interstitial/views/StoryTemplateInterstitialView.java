/*
 * Builds a promoted story's view: cover, title, body text and button, all from the promotion. The
 * cover and the button share one StoryTemplateClickListener. That listener gets this view and,
 * through its getters, reaches the outer view's reader callback and interstitial.
 */
package wp.wattpad.reader.interstitial.views;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.PromotedInterstitial;
import wp.wattpad.util.image.ImageLoader;

/**
 * A promoted story between two parts: its cover, the promotion's title and text, and its button.
 * The cover and the button lead where the promotion says (StoryTemplateClickListener).
 */
class StoryTemplateInterstitialView extends LinearLayout {

    /**
     * Kept so the click listener can reach the outer view's callback and interstitial.
     */
    private final BaseInterstitialView interstitialView;

    StoryTemplateInterstitialView(BaseInterstitialView interstitialView, PromotedInterstitial storyTemplate) {
        super(interstitialView.getContext());
        setOrientation(VERTICAL);
        this.interstitialView = interstitialView;
        // Null outside the reader; the listener receives it as is.
        Story currentStory = getContext() instanceof ReaderActivity ? ((ReaderActivity) getContext()).getStory() : null;
        StoryTemplateClickListener listener = new StoryTemplateClickListener(this, storyTemplate, currentStory);
        ImageView cover = new ImageView(getContext());
        // The cover loads only when the promotion has a story with a cover URL. Otherwise the
        // empty image stays on screen and can still be tapped.
        if (storyTemplate.getStory() != null && storyTemplate.getStory().getCoverUrl() != null) {
            ImageLoader.forView(cover).url(storyTemplate.getStory().getCoverUrl()).load();
        }
        cover.setOnClickListener(listener);
        addView(cover);
        TextView title = new TextView(getContext());
        title.setText(storyTemplate.getBodyTitle());
        addView(title);
        TextView text = new TextView(getContext());
        text.setText(storyTemplate.getBodyText());
        addView(text);
        Button button = new Button(getContext());
        button.setText(storyTemplate.getButtonText());
        button.setOnClickListener(listener);
        addView(button);
    }

    /**
     * Taps counted through this callback reach InterstitialManager.trackClick for the bound
     * interstitial.
     */
    BaseInterstitialView.ReaderCallback getReaderCallback() {
        return interstitialView.getReaderCallback();
    }

    BaseInterstitial getInterstitial() {
        return interstitialView.getInterstitial();
    }
}
