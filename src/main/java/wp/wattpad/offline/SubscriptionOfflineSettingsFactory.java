package wp.wattpad.offline;

import javax.inject.Provider;

import wp.wattpad.util.PreferenceStore;

/**
 * Provides the subscription offline settings.
 */
public final class SubscriptionOfflineSettingsFactory implements dagger.internal.Factory {

    private final OfflineModule module;
    private final Provider<OfflineConfiguration> offlineConfigurationProvider;
    private final Provider<PreferenceStore> wpPreferenceManagerProvider;
    private final Provider<wp.wattpad.ads.subscription.SubscriptionStatusHelper> subscriptionManagerProvider;

    /**
     * Collects the module and the providers of the offline configuration, the {@link PreferenceStore}
     * and the {@link wp.wattpad.ads.subscription.SubscriptionStatusHelper}.
     */
    public SubscriptionOfflineSettingsFactory(OfflineModule module, Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<PreferenceStore> wpPreferenceManagerProvider, Provider<wp.wattpad.ads.subscription.SubscriptionStatusHelper> subscriptionManagerProvider) {
        // Providers are stored unresolved, and nothing is fetched until
        // provideSubscriptionOfflineSettings runs.
        this.module = module;
        this.offlineConfigurationProvider = offlineConfigurationProvider;
        this.wpPreferenceManagerProvider = wpPreferenceManagerProvider;
        this.subscriptionManagerProvider = subscriptionManagerProvider;
    }

    @Override
    public Object get() {
        return provideSubscriptionOfflineSettings();
    }

    /**
     * Provides the settings for a given subscription for offline.
     * @return A subscription offline settings.
     */
    public SubscriptionOfflineSettings provideSubscriptionOfflineSettings() {
        OfflineModule module = this.module;
        Provider<OfflineConfiguration> offlineConfigurationProvider = this.offlineConfigurationProvider;
        Provider<PreferenceStore> wpPreferenceManagerProvider = this.wpPreferenceManagerProvider;
        Provider<wp.wattpad.ads.subscription.SubscriptionStatusHelper> subscriptionManagerProvider = this.subscriptionManagerProvider;

        // Feature updates from these settings land only in this OfflineConfiguration instance.
        // Other holders see them only if the provider hands out the same instance.
        OfflineConfiguration offlineConfiguration = offlineConfigurationProvider.get();
        PreferenceStore wpPreferenceManager = wpPreferenceManagerProvider.get();
        // The manager's current status must be non-null, or the settings constructor throws
        // NullPointerException.
        wp.wattpad.ads.subscription.SubscriptionStatusHelper subscriptionManager = subscriptionManagerProvider.get();

        // Construction subscribes to the subscription manager immediately, so every call adds a
        // new subscription. The null check itself cannot fail.
        return dagger.internal.Preconditions.checkNotNull(
                new SubscriptionOfflineSettings(offlineConfiguration, wpPreferenceManager, subscriptionManager),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates the factory.
     *
     * @param module The module the settings are provided by
     * @param offlineConfigurationProvider Provides the offline configuration
     * @param wpPreferenceManagerProvider Provides the preference manager
     * @param subscriptionManagerProvider Provides the subscription manager
     * @return a factory which creates subscription offline settings.
     */
    public static SubscriptionOfflineSettingsFactory create(OfflineModule module, Provider<OfflineConfiguration> offlineConfigurationProvider, Provider<PreferenceStore> wpPreferenceManagerProvider, Provider<wp.wattpad.ads.subscription.SubscriptionStatusHelper> subscriptionManagerProvider) {
        return new SubscriptionOfflineSettingsFactory(module, offlineConfigurationProvider, wpPreferenceManagerProvider, subscriptionManagerProvider);
    }

}
