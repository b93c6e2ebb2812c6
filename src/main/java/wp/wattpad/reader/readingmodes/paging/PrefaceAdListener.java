package wp.wattpad.reader.readingmodes.paging;

import android.app.Activity;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.promoted.StoryPrefaceManager.StoryPreface;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Answers a request for the story's sponsored preface made on its first page. The reading screen
 * has no place for a preface, so either way the reader is told the story starts here.
 */
class PrefaceAdListener implements NativeAdManager.AdListener<StoryPreface> {
    private final PageModeReaderFragment fragment;
    private final Activity activity;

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
        showStart();
    }

    private void showStart() {
        activity.runOnUiThread(() -> {
            if (fragment.getView() != null) {
                SnackbarUtils.showSnackbar(fragment.getView(), R.string.at_the_beginning_of_story);
            }
        });
    }
}
