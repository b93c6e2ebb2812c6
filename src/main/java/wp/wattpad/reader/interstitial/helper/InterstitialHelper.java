package wp.wattpad.reader.interstitial.helper;

import android.view.View;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.interstitial.model.BaseInterstitial;
import wp.wattpad.reader.interstitial.model.EmptyInterstitial;
import wp.wattpad.reader.interstitial.views.BaseInterstitialView;

/** Shows the interstitials of the reader screen in its interstitial view. */
public class InterstitialHelper {

    private final BaseInterstitialView interstitialView;

    public InterstitialHelper(BaseInterstitialView interstitialView) {
        this.interstitialView = interstitialView;
    }

    public BaseInterstitialView getInterstitialView() {
        return interstitialView;
    }

    /** Shows the interstitial after the part at the index; an empty one hides the view. */
    public void render(Story story, int partIndex, BaseInterstitial interstitial) {
        if (interstitial == null || interstitial instanceof EmptyInterstitial) {
            interstitialView.setVisibility(View.GONE);
            return;
        }
        interstitialView.bind(interstitial);
        interstitialView.setVisibility(View.VISIBLE);
    }
}
