package wp.wattpad.ads.video;

import java.util.concurrent.TimeUnit;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;

/**
 * Which video ads the reader asks for, and when: each kind is switched on by its feature flag, and
 * a new video ad is allowed only once the minimum time since the last one (kept for the lifetime
 * of the install) has passed.
 */
public class VideoAdManagerConfiguration {
    static final String LAST_AD_TIME_KEY = "video_ad_last_time";
    static final long MIN_AD_INTERVAL_MS = TimeUnit.MINUTES.toMillis(10);

    private final WpFeaturesManager featuresManager;
    private final PreferenceStore preferences;

    public VideoAdManagerConfiguration(WpFeaturesManager featuresManager, PreferenceStore preferences) {
        this.featuresManager = featuresManager;
        this.preferences = preferences;
    }

    public boolean isSoldVideoEnabled() {
        return featuresManager.isEnabled(WpFeaturesManager.Feature.SOLD_VIDEO_ADS);
    }

    public boolean isSoldVideoPortEnabled() {
        return featuresManager.isEnabled(WpFeaturesManager.Feature.SOLD_VIDEO_PORTRAIT_ADS);
    }

    public boolean isProgrammaticVideoEnabled() {
        return featuresManager.isEnabled(WpFeaturesManager.Feature.PROGRAMMATIC_VIDEO_ADS);
    }

    public boolean isSoldVideoAllowed(long now) {
        return now - preferences.getLong(PreferenceStore.Scope.LIFETIME, LAST_AD_TIME_KEY, 0L) >= MIN_AD_INTERVAL_MS;
    }

    public boolean isProgrammaticVideoAllowed(long now) {
        return isSoldVideoAllowed(now);
    }
}
