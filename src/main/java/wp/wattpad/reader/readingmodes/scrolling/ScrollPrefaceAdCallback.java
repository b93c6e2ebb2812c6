package wp.wattpad.reader.readingmodes.scrolling;

import android.app.Activity;
import android.view.View;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.promoted.StoryPrefaceManager.StoryPreface;
import wp.wattpad.reader.ReaderActivity;
import wp.wattpad.util.SnackbarUtils;
import wp.wpbeta.R;

/**
 * Answers a request for the story's sponsored preface made at the top of its first part. A loaded
 * preface fills the reading screen's preface page, which ScrollPrefaceRunnable slides down; without
 * one the reader is told the story starts here.
 */
class ScrollPrefaceAdCallback implements NativeAdManager.AdListener<StoryPreface> {
    final ScrollingReaderFragment fragment;
    final View rootView;

    ScrollPrefaceAdCallback(ScrollingReaderFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onAdFailed(NativeAdManager.AdFailureReason reason) {
        if (rootView != null) {
            rootView.post(() -> SnackbarUtils.showSnackbar(rootView, R.string.at_the_beginning_of_story));
        }
    }

    @Override
    public void onAdLoaded(StoryPreface preface) {
        Activity activity = fragment.getActivity();
        if (activity == null || rootView == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (activity instanceof ReaderActivity) {
                ((ReaderActivity) activity).showSponsorPreface(preface);
            }
            new ScrollPrefaceRunnable(this, preface).run();
        });
    }
}
