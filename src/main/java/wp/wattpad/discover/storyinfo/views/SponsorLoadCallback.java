package wp.wattpad.discover.storyinfo.views;

import android.app.Activity;

import wp.wattpad.ads.NativeAdManager;
import wp.wattpad.discover.storyinfo.SponsoredStoryInfoManager.SponsoredStoryInfo;

/**
 * The answer to the story details' sponsor request: a sponsor is shown on the UI thread; no
 * sponsor leaves the details as they are.
 */
class SponsorLoadCallback implements NativeAdManager.AdListener<SponsoredStoryInfo> {
    final Activity activity;
    final StoryInfoAdapter storyInfoView;

    SponsorLoadCallback(Activity activity, StoryInfoAdapter storyInfoView) {
        this.activity = activity;
        this.storyInfoView = storyInfoView;
    }

    @Override
    public void onAdLoaded(SponsoredStoryInfo sponsorInfo) {
        activity.runOnUiThread(new SponsorInfoUpdater(this, sponsorInfo));
    }

    @Override
    public void onAdFailed(NativeAdManager.AdFailureReason reason) {
    }
}
