package wp.wattpad.ads.video;

import wp.wattpad.util.Clock;

/**
 * Keeps the one video ad of the reader: the ad being loaded or ready for a story (its loader and
 * properties), whether it is loading or playing, and the time the last ad was shown.
 */
public class VideoAdManager {

    private final VideoAdManagerConfiguration configuration;
    private final Clock clock;
    private VideoAdInfo adProperties;
    private VideoAdLoader loader;
    private boolean loading;
    private VideoAdState adState = VideoAdState.STOPPED;
    private VideoAdStateListener stateListener;

    public VideoAdManager(VideoAdManagerConfiguration configuration, Clock clock) {
        this.configuration = configuration;
        this.clock = clock;
    }

    /**
     * Loads the ad through the loader for the story, unless an ad is loading already; the listener
     * hears the ad's events.
     */
    public void loadAd(VideoAdInfo properties, VideoAdLoader adLoader, VideoAdEventListener listener) {
        if (loading) {
            return;
        }
        adProperties = properties;
        loader = adLoader;
        loading = true;
        VideoAdListener videoAd = new VideoAdListener(this, clock.currentTimeMillis(), properties.getAdUnitId(), listener, new LoadEndListener());
        videoAd.addListener(listener);
        adLoader.setVideoAd(videoAd);
        adLoader.load();
    }

    /** Whether an ad loaded for the story is ready to show. */
    public boolean isVideoReady(String storyId) {
        return adProperties != null && storyId != null && storyId.equals(adProperties.getStoryId())
                && loader != null && loader.isReady();
    }

    /** Shows the ready ad; the listener hears when it opens and closes. False when none is ready. */
    public boolean showAd(VideoAdStateListener listener) {
        if (loader == null || !loader.isReady()) {
            return false;
        }
        stateListener = listener;
        loader.show();
        return true;
    }

    public VideoAdState getAdState() {
        return adState;
    }

    public void setAdState(VideoAdState adState) {
        this.adState = adState;
    }

    void handleAdOpened() {
        adState = VideoAdState.PLAYING;
    }

    /** Drops the ad and its state. */
    public void reset() {
        adProperties = null;
        loader = null;
        loading = false;
        adState = VideoAdState.STOPPED;
        stateListener = null;
    }

    static VideoAdInfo getAdProperties(VideoAdManager manager) {
        return manager.adProperties;
    }

    static void setAdProperties(VideoAdManager manager, VideoAdInfo properties) {
        manager.adProperties = properties;
    }

    static void setLoading(VideoAdManager manager, boolean loading) {
        manager.loading = loading;
    }

    static Clock getClock(VideoAdManager manager) {
        return manager.clock;
    }

    static VideoAdManagerConfiguration getLastAdTimeStore(VideoAdManager manager) {
        return manager.configuration;
    }

    static VideoAdStateListener getStateListener(VideoAdManager manager) {
        return manager.stateListener;
    }

    static void setStateListener(VideoAdManager manager, VideoAdStateListener listener) {
        manager.stateListener = listener;
    }

    /** Ends the loading state once the ad has loaded. */
    private class LoadEndListener implements VideoAdEventListener {
        @Override
        public void onAdLoaded() {
            loading = false;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdClosed() {
        }
    }
}
