/*
 * On tap, replaces an end-of-story share panel with a list of stories. It marks the stories as
 * revealed, hides the share controller, slides the share layout down by one screen height, and
 * fades the stories layout in. Each animation lasts 500 ms.
 */
package wp.wattpad.reader.interstitial.views;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.LinearLayout;

import wp.wattpad.util.UiHelper;

final class RevealStoriesClickListener
    implements android.view.View.OnClickListener
{

    final EndOfStoryShareInterstitialView interstitialView;
    final Drawable drawable;
    final LinearLayout shareLayout;

    @Override
    public final void onClick(View view)
    {
        EndOfStoryShareInterstitialView.setStoriesRevealed(interstitialView, true);
        EndOfStoryShareInterstitialView.getShareController(interstitialView).hide();
        // Translating by the full screen height in pixels pushes the share layout below the
        // visible area.
        ViewPropertyAnimator shareAnimator = shareLayout.animate().translationY(UiHelper.getScreenHeightPx(shareLayout.getContext()));
        shareAnimator.setDuration(500L);
        VerticalStoryInterstitialItemLayout storiesLayout = EndOfStoryShareInterstitialView.getStoriesLayout(interstitialView);
        // Made visible before the alpha animation starts, so the fade is seen.
        storiesLayout.setVisibility(View.VISIBLE);
        // The fade ends at alpha 1.0, fully opaque, over the same 500 ms as the slide, so both run
        // together.
        ViewPropertyAnimator storiesAnimator = storiesLayout.animate().alpha(1.0F);
        storiesAnimator.setDuration(500L);
    }

    RevealStoriesClickListener(EndOfStoryShareInterstitialView interstitialView, Drawable drawable, LinearLayout shareLayout)
    {
        this.interstitialView = interstitialView;
        this.drawable = drawable;
        this.shareLayout = shareLayout;
    }
}
