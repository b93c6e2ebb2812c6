package wp.wattpad.offline;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.internal.functions.ObjectHelper;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;

/**
 * Controls configuration for subscription offline.
 */
public final class SubscriptionOfflineSettings {

    private final PreferenceStore preferences;
    final OfflineConfiguration offlineConfiguration;

    /**
     * Constructs the configuration and subscribes to changes about subscription state.
     * @param offlineConfiguration The offline configuration whose feature states are updated.
     * @param wpPreferenceManager The preferences the settings are stored in.
     * @param subscriptionManager The subscription manager whose subscription status is observed.
     */

    public SubscriptionOfflineSettings(OfflineConfiguration offlineConfiguration, PreferenceStore wpPreferenceManager, wp.wattpad.ads.subscription.SubscriptionStatusHelper subscriptionManager) {
        this.offlineConfiguration = offlineConfiguration;
        preferences = wpPreferenceManager;

        // Handle the current subscription status and its changes.
        Observable<Boolean> subscriptionsObservable = subscriptionManager.getSubscriptionObservable();
        Boolean subscribed = subscriptionManager.isSubscribed();

        // Throws NullPointerException here, before anything subscribes, if the current status is
        // null.
        ObjectHelper.requireNonNull(subscribed, "item is null");
        // The current status is placed ahead of the change stream in the source array, and
        // SubscriptionStatusHandler receives this instance.
        Observable.concatArray(new ObservableSource[]{Observable.just(subscribed), subscriptionsObservable}).subscribe(new SubscriptionStatusHandler(this));
    }

    /**
     * Updates settings for subscription offline settings.
     * @param  response the response from the server.
     */
    public final void updateFromResponse(JSONObject response) {
        // Is segmented offline enabled?
        boolean segmentedOfflineEnabled = JsonUtils.getBooleanOrDefault(response, "subscription_offline_segmentation_enabled", false);
        // Absent keys write their defaults instead of keeping earlier values, so every response
        // fully replaces the stored settings.
        preferences.putBoolean(PreferenceStore.Scope.SESSION, "pref_segmented_offline_enabled", segmentedOfflineEnabled);

        // Is segmented offline permissive?
        boolean segmentedOfflinePermissive = JsonUtils.getBooleanOrDefault(response, "subscription_offline_segmentation_permissive", false);
        preferences.putBoolean(PreferenceStore.Scope.SESSION, "pref_segmented_offline_permissive", segmentedOfflinePermissive);

        // What is the maximum amount of unsubscribed stories a user can download?
        int allowedMaxUnsubscribedStories = JsonUtils.getIntOrDefault(response, "subscription_offline_max_unsub_stories", Integer.MAX_VALUE);
        // Integer.MAX_VALUE stands for no limit in getMaxUnsubscribedStories.
        preferences.putInt(PreferenceStore.Scope.SESSION, "pref_segmented_offline_max_stories", allowedMaxUnsubscribedStories);

        // Store each feature's state in the configuration and in its preference.
        for (OfflineConfiguration.OfflineFeature feature : OfflineConfiguration.OfflineFeature.values()  ) {
            boolean isFeatureEnabled = JsonUtils.getBooleanOrDefault(response, feature.getServerJsonKey(), false);

            // Writes into the configuration's live map, so checks see the change at once. The
            // preference write keeps the value for the next OfflineConfiguration built, whose
            // constructor reads the same keys.
            offlineConfiguration.getFeatureStates().put(feature, isFeatureEnabled);
            preferences.putBoolean(PreferenceStore.Scope.SESSION, "pref_offline_" + feature.getServerJsonKey() + "_enabled", isFeatureEnabled);
        }
    }

}
