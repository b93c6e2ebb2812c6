package wp.wattpad.features;

import wp.wattpad.util.PreferenceStore;

/**
 * Switches for features that are not in WpFeaturesManager's list. They are kept the same way, as
 * lifetime preferences named "feature_" plus the feature, and are off until set.
 */
public class FeatureFlags
{
    private final PreferenceStore preferences;

    public FeatureFlags(PreferenceStore preferences)
    {
        this.preferences = preferences;
    }

    /**
     * Whether genders are shown as pronouns.
     */
    public boolean isPronounsEnabled()
    {
        return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, "feature_PRONOUNS", false);
    }

    /**
     * Whether onboarding leaves out the default story.
     */
    public boolean isDefaultStoryDisabled()
    {
        return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, "feature_DEFAULT_STORY_DISABLED", false);
    }

    /**
     * Whether stories kept on the device are marked in the library, part by part.
     */
    public boolean isSegmentedOfflineEnabled()
    {
        return preferences.getBoolean(PreferenceStore.Scope.LIFETIME, "feature_SEGMENTED_OFFLINE", false);
    }
}
