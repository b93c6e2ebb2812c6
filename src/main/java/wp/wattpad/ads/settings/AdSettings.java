package wp.wattpad.ads.settings;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.WpFeaturesManager;

/**
 * A simple wrapper around {@link PreferenceStore} that abstracts programmatic ad settings.
 */
public final class AdSettings {
    /**
     * Each flag is stored under PreferenceStore.Type.SESSION with its own key string. A flag that
     * was never set reads as false.
     */
    private final WpFeaturesManager featuresManager;
    private final PreferenceStore preferenceManager;

    /**
     * Creates a new instance of {@link AdSettings}.
     *
     * @param wpFeaturesManager The features manager to use for checking if features are
     *                          enabled.
     * @param wpPreferenceManager The preference manager to use for getting and setting the ad
     *                            settings.
     */
    public AdSettings(WpFeaturesManager wpFeaturesManager, PreferenceStore wpPreferenceManager) {
        this.featuresManager = wpFeaturesManager;
        this.preferenceManager = wpPreferenceManager;
    }

    /**
     * Gets whether programmatic ads are enabled for the story preface.
     *
     * @return True if programmatic story preface ads are enabled, false otherwise.
     */
    public final boolean isPrefaceAdsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_reader_preface_ads", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the story preface.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setPrefaceAdsEnabled(boolean enabled) {
        // This key must stay identical to the one isPrefaceAdsEnabled reads, or the setter stops
        // affecting the getter.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION, "afc_reader_preface_ads",
            enabled);
    }

    /**
     * Gets whether programmatic ads are enabled for the preface loading screen.
     *
     * @return True if programmatic preface loading ads are enabled, false otherwise.
     */
    public final boolean isLoadingAdsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_reader_loading_ads", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the preface loading screen.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setLoadingAdsEnabled(boolean enabled) {
        // This key must stay identical to the one isLoadingAdsEnabled reads.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION, "afc_reader_loading_ads",
            enabled);
    }

    /**
     * Gets whether programmatic ads are enabled for the reader interstitial.
     *
     * @return True if programmatic interstitial ads are enabled, false otherwise.
     */
    public final boolean isInterstitialsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_reader_interstitials", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the reader interstitial.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setInterstitialsEnabled(boolean enabled) {
        // This key must stay identical to the one isInterstitialsEnabled reads.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION, "afc_reader_interstitials",
            enabled);
    }

    /**
     * Gets whether programmatic ads are enabled for the home tab.
     *
     * @return True if programmatic home tab ads are enabled, false otherwise.
     */
    public final boolean isHomeAdsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_home_ads", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the home tab.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setHomeAdsEnabled(boolean enabled) {
        // This key must stay identical to the one isHomeAdsEnabled reads.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION, "afc_home_ads", enabled);
    }

    /**
     * Gets whether programmatic ads are enabled for the discover page and category tab.
     *
     * @return True if programmatic discover tab ads are enabled, false otherwise.
     */
    public final boolean isDiscoverCategoriesAdsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_discover_categories_ads", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the discover page and category tab.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setDiscoverCategoriesAdsEnabled(boolean enabled) {
        // This key must stay identical to the one isDiscoverCategoriesAdsEnabled reads.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION,
            "afc_discover_categories_ads", enabled);
    }

    /**
     * Gets whether programmatic ads are enabled for the story information page.
     *
     * @return True if programmatic story information ads are enabled, false otherwise.
     */
    public final boolean isStoryInfoAdsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_story_info_ads", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the story information page.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setStoryInfoAdsEnabled(boolean enabled) {
        // This key must stay identical to the one isStoryInfoAdsEnabled reads.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION, "afc_story_info_ads",
            enabled);
    }

    /**
     * Gets whether programmatic ads are enabled for the reading list details page.
     *
     * @return True if programmatic reading list details ads are enabled, false otherwise.
     */
    public final boolean isReadingListDetailsAdsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_reading_list_details_ads", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the reading list details page.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setReadingListDetailsAdsEnabled(boolean enabled) {
        // This key must stay identical to the one isReadingListDetailsAdsEnabled reads.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION,
            "afc_reading_list_details_ads", enabled);
    }

    /**
     * Gets whether programmatic ads are enabled for the search results page.
     *
     * @return True if programmatic search results ads are enabled, false otherwise.
     */
    public final boolean isSearchAdsEnabled() {
        return !isAdFree() && preferenceManager.getBoolean(PreferenceStore.Type.SESSION,
            "afc_search_ads", false);
    }

    /**
     * Sets the programmatic ads to be enabled or disabled for the search results page.
     *
     * @param enabled Set this to true if ads are enabled and false otherwise.
     */
    public final void setSearchAdsEnabled(boolean enabled) {
        // This key must stay identical to the one isSearchAdsEnabled reads.
        preferenceManager.putBoolean(PreferenceStore.Type.SESSION, "afc_search_ads", enabled);
    }

    private boolean isAdFree() {
        return featuresManager.isEnabled(WpFeaturesManager.Feature.AD_FREE);
    }
}
