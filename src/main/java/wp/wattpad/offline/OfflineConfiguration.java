package wp.wattpad.offline;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import wp.wattpad.util.PreferenceStore;

/**
 * This class controls various configuration parameters for whether
 * certain offline features are enabled or disabled.
 */
public class OfflineConfiguration {

    /**
     * General offline configuration represented as an enum.
     */
    public enum OfflineFeature {

        STORY_TEXT("subscription_offline_story_text"),
        STORY_IMAGES("subscription_offline_story_images"),
        STORY_COMMENTS("subscription_offline_story_comments");

        private final String serverJsonKey;

        /**
         * Constructs an offline feature.
         * @param serverJsonKey The key the feature uses to come down from the server response.
         */
        OfflineFeature(String serverJsonKey) {
            this.serverJsonKey = serverJsonKey;
        }

        /**
         * Gets the feature's server JSON key.
         *
         * @return  the offline feature's JSON key from the REST API.
         */
        public final String getServerJsonKey() {
            return serverJsonKey;
        }
    }

    private final PreferenceStore preferences;
    private final Map<OfflineFeature, Boolean> featureStates;
    /**
     * Held in memory only. It starts false for every new instance and is never read from
     * preferences.
     */
    private boolean offlineMode;

    /**
     * Creates the offline configuration, loading the stored feature states.
     * @param wpPreferenceManager The preferences the feature states are read from.
     */
    public OfflineConfiguration(PreferenceStore wpPreferenceManager) {
        preferences = wpPreferenceManager;
        OfflineFeature[] features = OfflineFeature.values();
        // The capacity is at least 16, and with the three features that floor is what applies.
        Map<OfflineFeature, Boolean> storedStates =
                new LinkedHashMap<>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(features.length), 16));
        for (OfflineFeature feature : features) {
            // A feature that was never stored reads as false. Keys take the form "pref_offline_" +
            // JSON key + "_enabled", e.g. "pref_offline_subscription_offline_story_text_enabled",
            // and must match the keys SubscriptionOfflineSettings writes.
            storedStates.put(feature, preferences.getBoolean(PreferenceStore.Scope.SESSION,
                    "pref_offline_" + feature.getServerJsonKey() + "_enabled", false));
        }
        // getFeatureStates hands out this live map, and SubscriptionOfflineSettings updates it in
        // place. It keeps enum declaration order.
        featureStates = new LinkedHashMap<>(storedStates);
    }

    /**
     * Sets offline mode to on or off.
     *
     * @param enabled whether to enable offline mode.
     */
    public void setOfflineMode(boolean enabled) {
        this.offlineMode = enabled;
    }

    /**
     * Gets whether offline mode is enabled or disabled.
     *
     * @return `true` if offline mode is enabled.
     */
    public boolean isOfflineMode() {
        return offlineMode;
    }

    /**
     * Gets whether segmented offline mode is enabled.
     *
     * @return `true` if segmented offline is enabled.
     */
    public boolean isSegmentedOfflineEnabled() {
        return preferences.getBoolean(PreferenceStore.Scope.SESSION, "pref_segmented_offline_enabled", false);
    }

    /**
     * In segmented offline mode, this value decides if a feature is checked
     * against its configured state alone or, when permissive, also against
     * offline mode and the story text state.
     *
     * @return `true` if segmented offline is permissive.
     */
    public boolean isSegmentedOfflinePermissive() {
        return preferences.getBoolean(PreferenceStore.Scope.SESSION, "pref_segmented_offline_permissive", false);
    }

    /**
     * The maximum amount of unsubscribed stories that can go offline.
     */
    public int getMaxUnsubscribedStories() {
        // A cap applies only when segmentation is on and offline mode is off. Integer.MAX_VALUE
        // stands for no cap, both here and as the stored default.
        return isSegmentedOfflineEnabled() && !isOfflineMode()
                ? preferences.getInt(PreferenceStore.Scope.SESSION, "pref_segmented_offline_max_stories", Integer.MAX_VALUE)
                : Integer.MAX_VALUE;
    }

    /**
     * Gets the states of the different offline features,
     * like story text, images, and comments.
     *
     * @return the states of these features, as they come down from the user settings.
     */
    public Map<OfflineFeature, Boolean> getFeatureStates() {
        return featureStates;
    }

    /**
     * Gets whether a specific feature is enabled.
     *
     * @param  feature which [OfflineFeature] to check.
     *
     * @return `true` if the feature is enabled.
     */
    public boolean isFeatureEnabled(OfflineFeature feature) {
        boolean booleanValue;

        // Without segmentation, story text is always allowed and images and comments never are,
        // whatever the stored states say.
        if (!isSegmentedOfflineEnabled()) {
            if (feature != OfflineFeature.STORY_TEXT) {
                booleanValue = false;
            } else {
                booleanValue = true;
            }
        } else if (!isSegmentedOfflinePermissive()) {
            // With strict segmentation the stored state alone decides, and a missing entry counts
            // as disabled.
            booleanValue = Boolean.TRUE.equals(getFeatureStates().get(feature));
        } else if (isOfflineMode() && Boolean.TRUE.equals(getFeatureStates().get(feature))) {
            booleanValue = true;
        } else {
            // When permissive and not in offline mode, only story text can pass, and only if its
            // stored state is true.
            if (feature != OfflineFeature.STORY_TEXT || !Boolean.TRUE.equals(getFeatureStates().get(OfflineFeature.STORY_TEXT))) {
                booleanValue = false;
            } else {
                booleanValue = true;
            }
        }
        return booleanValue;
    }
}
