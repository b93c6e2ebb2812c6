/*
 * Loads and shows a custom video ad, tracked by an integer state. load marks it LOADING and hands
 * the work to a background AdLoadTask. show runs only in READY: it registers an AdCloseListener,
 * starts NativeCustomVideoActivity with the view model, then posts an AdShowTask if a listener is
 * set. The resolver, ad info, tracking URL sets, state and viewModel are package-visible rather
 * than private.
 */
package wp.wattpad.ads.video.custom;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.Set;

import wp.wattpad.ads.adzerk.AdzerkEvent;
import wp.wattpad.ads.video.vast.VastResolver;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.reader.interstitial.video.models.CustomVideoAd;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.threading.ThreadUtils;

public class CustomVideoAdLoader implements wp.wattpad.ads.video.VideoAdLoader {

    static final String TAG = "description";

    /**
     * Plain int constants instead of an enum; this class itself only ever sets IDLE and LOADING.
     */
    final static class State {
        public static final int IDLE = 1;
        public static final int LOADING = 2;
        public static final int READY = 3;
        public static final int PLAYING = 4;

        private static final int[] STATES = new int[]{IDLE, LOADING, READY, PLAYING};

        protected State() {
        }
    }

    private final Context context;
    private final Story story;
    final VastResolver vastResolver;
    final CustomVideoAd adInfo;
    int state = State.IDLE;

    wp.wattpad.ads.video.VideoAdListener videoAd;
    /**
     * show passes this into the activity intent; nothing in this class assigns it.
     */
    NativeCustomVideoViewModel viewModel;

    Set<String> impressionUrls;
    Set<String> clickUrls;
    Map<AdzerkEvent, String> eventUrls;

    public CustomVideoAdLoader(Context context, CustomVideoAd adInfo, Story story, VastResolver vastResolver,
                               Set<String> impressionUrls, Set<String> clickUrls, Map<AdzerkEvent, String> eventUrls) {
        this.context = context;
        this.adInfo = adInfo;
        this.story = story;
        this.vastResolver = vastResolver;
        this.impressionUrls = impressionUrls;
        this.clickUrls = clickUrls;
        this.eventUrls = eventUrls;
    }

    @Override
    public String getName() {
        return adInfo.getAdType().toString();
    }

    @Override
    public void load() {
        // A repeated load while LOADING is ignored; a call in any other state, READY included,
        // starts a fresh load.
        if (state == State.LOADING) {
            // ad is already loading
            return;
        }

        Logger.info(TAG, "loadAd()", LogCategory.OTHER, "Loading Custom Video ad: " + this);

        state = State.LOADING;

        ThreadUtils.execute(new AdLoadTask(this));
    }

    @Override
    public boolean isReady() {
        return state == State.READY;
    }

    @Override
    public boolean isLoading() {
        return state == State.LOADING;
    }

    @Override
    public wp.wattpad.ads.video.VideoAdListener getVideoAd() {
        return videoAd;
    }

    @Override
    public void setVideoAd(wp.wattpad.ads.video.VideoAdListener videoAd) {
        this.videoAd = videoAd;
    }

    @Override
    public void show() {
        if (!isReady()) {
            return;
        }

        // Lifecycle callbacks go on the Application, which receives lifecycle events for every
        // activity in the process.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new AdCloseListener(this, application));

        Intent intent = NativeCustomVideoActivity.newIntent(context, viewModel);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // Without a listener, nothing is posted, but the activity has still been started.
        if (videoAd != null) {
            ThreadUtils.post(new AdShowTask(this));
        }
    }

    @Override
    public String toString() {
        return adInfo.getAdType().toString();
    }
}
