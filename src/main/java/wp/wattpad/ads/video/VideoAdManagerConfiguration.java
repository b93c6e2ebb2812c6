package wp.wattpad.ads.video;

import java.util.concurrent.TimeUnit;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;

/**
 * Which video ads the reader asks for, and when: each kind is switched on by its feature flag (and
 * all of them by the developers' video ads switch), and
 * a new video ad is allowed only once the minimum time since the last one (kept for the lifetime
 * of the install) has passed.
 */
public class VideoAdManagerConfiguration {
    static final String LAST_AD_TIME_KEY = "video_ad_last_time";
    static final String VIDEO_ADS_ENABLED_KEY = "dev_video_ads_enabled";
    static final long MIN_AD_INTERVAL_MS = TimeUnit.MINUTES.toMillis(10);

    private final WpFeaturesManager featuresManager;
    private final PreferenceStore preferences;

    public VideoAdManagerConfiguration(WpFeaturesManager featuresManager, PreferenceStore preferences) {
        this.featuresManager = featuresManager;
        this.preferences = preferences;
    }

    public boolean isSoldVideoEnabled() {
        return isVideoAdsEnabled() && featuresManager.isEnabled(WpFeaturesManager.Feature.SOLD_VIDEO_ADS);
    }

    public boolean isSoldVideoPortEnabled() {
        return isVideoAdsEnabled() && featuresManager.isEnabled(WpFeaturesManager.Feature.SOLD_VIDEO_PORTRAIT_ADS);
    }

    public boolean isProgrammaticVideoEnabled() {
        return isVideoAdsEnabled() && featuresManager.isEnabled(WpFeaturesManager.Feature.PROGRAMMATIC_VIDEO_ADS);
    }

    /** The developers' switch for all video ads; on unless a developer turned it off. */
    public boolean isVideoAdsEnabled() {
        return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, VIDEO_ADS_ENABLED_KEY, true);
    }

    public void setVideoAdsEnabled(boolean enabled) {
        preferences.putBoolean(PreferenceStore.Scope.LIFETIME, VIDEO_ADS_ENABLED_KEY, enabled);
    }

    public boolean isSoldVideoAllowed(long now) {
        return now - preferences.getLong(PreferenceStore.Scope.LIFETIME, LAST_AD_TIME_KEY, 0L) >= MIN_AD_INTERVAL_MS;
    }

    /** Keeps the time the last video ad was shown. */
    public void save(long time) {
        preferences.putLong(PreferenceStore.Scope.LIFETIME, LAST_AD_TIME_KEY, time);
    }

    public boolean isProgrammaticVideoAllowed(long now) {
        return isSoldVideoAllowed(now);
    }
}
