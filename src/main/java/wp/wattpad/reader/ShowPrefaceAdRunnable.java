package wp.wattpad.reader;

import android.text.TextUtils;

import wp.wattpad.AppState;
import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.promoted.ReaderLoadingAdManager.ReaderLoadingAd;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Shows the loading ad that came for the story on the reading screen: its message in a snackbar
 * whose action opens the advertiser's profile. The impression is counted once it shows.
 */
class ShowPrefaceAdRunnable implements Runnable {
    final AdLoadListener listener;
    final ReaderLoadingAd ad;

    ShowPrefaceAdRunnable(AdLoadListener listener, ReaderLoadingAd ad) {
        this.listener = listener;
        this.ad = ad;
    }

    @Override
    public void run() {
        ReaderActivity activity = listener.activity;
        // The screen may have closed while the post waited; an ad without a message shows nothing.
        if (activity.isFinishing() || activity.isDestroyed() || TextUtils.isEmpty(ad.getMessage())) {
            return;
        }
        SnackbarUtils.showSnackbarWithAction(activity.getSnackbarView(), ad.getMessage(),
                activity.getString(R.string.learn_more), new AdLoadingClickListener(activity, ad));
        AppState.getAppComponent().readerLoadingAdManager().registerReaderLoadingImpression(activity.story.getId(), NativeAdManager.AdSlot.slotOne);
    }
}
