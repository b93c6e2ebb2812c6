/*
 * Receives the result of a reader loading ad request for the reader activity. Unless the activity
 * has already recorded a native ad, both outcomes set the activity's ad load state to
 * interstitial. A loaded ad is then posted for display, or cached by story id when the reader is
 * finishing or destroyed.
 */
package wp.wattpad.reader;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager.AdFailureReason;
import wp.wattpad.ads.NativeAdManager.AdListener;
import wp.wattpad.promoted.ReaderLoadingAdManager.AdType;
import wp.wattpad.promoted.ReaderLoadingAdManager.ReaderLoadingAd;
import wp.wattpad.util.threading.ThreadUtils;

class AdLoadListener implements AdListener<ReaderLoadingAd> {
    final ReaderActivity activity;

    AdLoadListener(ReaderActivity readerActivity) {
        this.activity = readerActivity;
    }

    @Override
    public void onAdLoaded(ReaderLoadingAd ad) {
        // An existing native ad state is left alone, so this callback neither overwrites it nor
        // shows a second ad.
        if (this.activity.adLoadState != AdType.TYPE_NATIVE) {
            this.activity.adLoadState = AdType.TYPE_INTERSTITIAL;
            if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                // The runnable is given this listener and the ad, and display is posted through
                // ThreadUtils instead of being done inline.
                ThreadUtils.post(new ShowPrefaceAdRunnable(this, ad));
            } else {
                // The reader is gone, keep the ad for the next time the story is opened
                AppState.getInstance().getPrefaceAdCache().put(this.activity.story.getId(), ad.getMessage());
            }
        }
    }

    @Override
    public void onAdFailed(AdFailureReason error) {
        if (this.activity.adLoadState != AdType.TYPE_NATIVE) {
            // A failure records the same interstitial state as a success, so the state alone does
            // not show which outcome occurred.
            this.activity.adLoadState = AdType.TYPE_INTERSTITIAL;
        }
    }
}
