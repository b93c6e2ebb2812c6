/*
 * When the ad is tapped, fires the ad's click-tracking events and URLs, opens its click-through
 * URL and sends an analytics click event. All of this is read from the hosting activity's view
 * model and trackers.
 */
package wp.wattpad.ads.video.custom;

import android.text.TextUtils;
import android.view.View;

import wp.wattpad.models.EventParameter;
import wp.wattpad.util.UiHelper;

/**
 * OnClickListener that opens the Tap-Through url of an advertisement
 */
class AdClickListener implements View.OnClickListener {

    final NativeCustomVideoActivity activity;

    AdClickListener(NativeCustomVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@SuppressWarnings("unused") View v) {
        // handle click tracking
        activity.eventTracker.trackEvents(activity.viewModel.getClickTracking().getEvents());
        for (String url : activity.viewModel.getClickTracking().getUrls()) {
            activity.urlTracker.trackUrl(url, 0);
        }

        // handle tap through
        String url = activity.viewModel.getClickThroughUrl();
        // A null or empty click-through URL only skips opening the page; tracking above and the
        // analytics event below still run.
        if (!TextUtils.isEmpty(url)) {
            UiHelper.openUrl(activity, url);
        }

        // track click
        activity.analyticsManager.sendEvent("interstitial", "video_ad", null, "click", new EventParameter("interstitial_type", "direct_sold_video_v2"), new EventParameter("ad_tag", activity.viewModel.getAdTag()));
    }
}
