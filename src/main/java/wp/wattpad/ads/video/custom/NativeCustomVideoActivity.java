/*
 * Builds its UI in code: a clickable VideoAdView inside a FrameLayout. Both are handed to an
 * ImaAdsController, which plays the view model's VAST document and fires its tracking urls through
 * the tracker. The view model arrives serialized in the intent built by newIntent.
 */
package wp.wattpad.ads.video.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.reactivex.schedulers.Schedulers;
import wp.wattpad.AppState;
import wp.wattpad.ads.video.ImaAdsController;
import wp.wattpad.ads.video.VideoAdView;
import wp.wattpad.ads.video.VideoPlayerControllerListener;
import wp.wattpad.util.analytics.AnalyticsManager;

/**
 * Plays a direct-sold video ad full screen from its resolved VAST document; a tap opens the ad's
 * page and is tracked. The screen closes when the video cannot play.
 */
public class NativeCustomVideoActivity extends Activity {
    private static final String EXTRA_VIEW_MODEL = "native_custom_video_view_model";

    NativeCustomVideoViewModel viewModel;
    NativeCustomVideoTracker eventTracker;
    NativeCustomVideoTracker urlTracker;
    AnalyticsManager analyticsManager;

    /**
     * Start the activity only with this intent. onCreate reads the view model back from
     * EXTRA_VIEW_MODEL and dereferences it without a null check, so the extra is required.
     */
    public static Intent newIntent(Context context, NativeCustomVideoViewModel viewModel) {
        return new Intent(context, NativeCustomVideoActivity.class).putExtra(EXTRA_VIEW_MODEL, viewModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = (NativeCustomVideoViewModel) getIntent().getSerializableExtra(EXTRA_VIEW_MODEL);
        eventTracker = new NativeCustomVideoTracker(AppState.getAppComponent().connectionUtils(), Schedulers.io());
        // Both tracker fields refer to the same instance.
        urlTracker = eventTracker;
        analyticsManager = AnalyticsManager.getInstance();
        FrameLayout container = new FrameLayout(this);
        VideoAdView player = new VideoAdView(this);
        container.addView(player);
        setContentView(container);
        // AdClickListener is given the activity itself. The fields above are set before this
        // listener is attached.
        player.setOnClickListener(new AdClickListener(this));
        // The controller is not kept in a field. requestAds receives the VAST XML text itself,
        // already resolved by the loader, rather than a url.
        new ImaAdsController(this, player, container, eventTracker, viewModel.getTrackingUrls(), new VideoPlayerControllerListener() {
            @Override
            public void onAdStarted() {
            }

            @Override
            public void onAdFailed() {
                // Only failure is acted on; the screen closes instead of staying on a video that
                // cannot play.
                finish();
            }
        }).requestAds(viewModel.getVastXml());
    }
}
