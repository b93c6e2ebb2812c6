package wp.wattpad.reader.readingmodes.paging;

import android.app.Activity;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.promoted.StoryPrefaceManager.StoryPreface;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Answers a request for the story's sponsored preface made on its first page. A loaded preface
 * fills the reading screen's preface page, which PagePrefaceRunnable slides in; without one the
 * reader is told the story starts here.
 */
class PrefaceAdListener implements NativeAdManager.AdListener<StoryPreface> {
    final PageModeReaderFragment fragment;
    final Activity activity;

    PrefaceAdListener(PageModeReaderFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onAdFailed(NativeAdManager.AdFailureReason reason) {
        showStart();
    }

    @Override
    public void onAdLoaded(StoryPreface preface) {
        activity.runOnUiThread(() -> {
            if (activity instanceof ReaderActivity) {
                ((ReaderActivity) activity).showSponsorPreface(preface);
            }
            new PagePrefaceRunnable(this, preface).run();
        });
    }

    private void showStart() {
        activity.runOnUiThread(() -> {
            if (fragment.getView() != null) {
                SnackbarUtils.showSnackbar(fragment.getView(), R.string.at_the_beginning_of_story);
            }
        });
    }
}
