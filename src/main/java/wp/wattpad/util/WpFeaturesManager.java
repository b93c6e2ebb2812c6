/*
 * Keeps each feature's boolean in the preference store's lifetime scope, under "feature_" plus the
 * enum constant's name. Until a value has been put, isEnabled gives the enum's own default.
 * RemoteFeatures.fetch writes server values through setFeatureEnabled, so a later read gives the
 * server's value.
 */
package wp.wattpad.util;

/**
 * Feature flags: each feature has a default, and a value set on the device (from the developer
 * settings) is kept and wins over it.
 */
public class WpFeaturesManager {
    /**
     * Changing this prefix leaves every stored value under the old keys, so all reads go back to
     * the defaults.
     */
    private static final String KEY_PREFIX = "feature_";

    /**
     * RemoteFeatures matches these to the server's keys by the lower-cased constant name, so
     * renaming a constant changes which server key sets it.
     */
    public enum Feature {
        ADZERK_DIRECT_ENABLED(false),
        AD_FREE(false),
        BEAUTIFY_STORY_URLS(true),
        DISPLAY_ADS(true),
        GOOGLE_CREDENTIALS_API(true),
        HIDE_PASSWORD_FIELD_SSO(false),
        IMAGE_MODERATION_FLOW(false),
        MOBILE_INTERSTITIALS(true),
        NATIVE_DFP_ADS(false),
        NETWORK_METRICS(false),
        OFFLINE_COMMENTS(true),
        PAID_CONTENT(true),
        PROGRAMMATIC_VIDEO_ADS(false),
        PART_TEXT_FROM_CDN(false),
        STORY_COMMENTS(true),
        STORY_IMAGES(true),
        SOLD_VIDEO_ADS(false),
        SOLD_VIDEO_PORTRAIT_ADS(false),
        SUBSCRIPTION_FREE_TRIAL_STICKER(false),
        THIRD_PARTY_NATIVE_ADS_ENABLED(false),
        VIEW_AS_READER(true);

        private final boolean enabledByDefault;

        Feature(boolean enabledByDefault) {
            this.enabledByDefault = enabledByDefault;
        }

        public boolean isEnabledByDefault() {
            return enabledByDefault;
        }
    }

    private final PreferenceStore preferences;

    public WpFeaturesManager(PreferenceStore preferences) {
        this.preferences = preferences;
    }

    public boolean isEnabled(Feature feature) {
        // For example, AD_FREE reads the key "feature_AD_FREE" and gives false until a value is
        // put there.
        return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, KEY_PREFIX + feature.name(), feature.isEnabledByDefault());
    }

    public void setFeatureEnabled(Feature feature, boolean enabled) {
        preferences.putBoolean(PreferenceStore.Scope.LIFETIME, KEY_PREFIX + feature.name(), enabled);
    }
}
