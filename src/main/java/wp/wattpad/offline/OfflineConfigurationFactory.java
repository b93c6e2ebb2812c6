package wp.wattpad.offline;

import javax.inject.Provider;

import wp.wattpad.util.PreferenceStore;

/**
 * Constructs an offline configuration that is used for checking which offline
 * features are enabled.
 */

public final class OfflineConfigurationFactory implements dagger.internal.Factory {

    private final OfflineModule module;
    private final Provider<PreferenceStore> wpPreferenceManagerProvider;

    /**
     * Collects the module and preference manager as provider and constructs
     * the factory for offline configuration.
     */
    public OfflineConfigurationFactory(OfflineModule module, Provider<PreferenceStore> wpPreferenceManagerProvider) {
        this.module = module;
        this.wpPreferenceManagerProvider = wpPreferenceManagerProvider;
    }

    @Override
    public Object get() {
        return provideOfflineConfiguration();
    }

    /**
     * Provides the offline configuration.
     * @return The offline configuration.
     */
    public OfflineConfiguration provideOfflineConfiguration() {
        OfflineModule module = this.module;
        // Each call builds a new OfflineConfiguration, which reads the stored feature states at
        // construction. Later changes reach it only through its live map.
        PreferenceStore wpPreferenceManager = wpPreferenceManagerProvider.get();

        // The null check cannot fail on a freshly constructed object.
        return dagger.internal.Preconditions.checkNotNull(
                new OfflineConfiguration(wpPreferenceManager),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates the factory from a module and a provider of the preference manager.
     */
    public static OfflineConfigurationFactory create(OfflineModule module, Provider<PreferenceStore> wpPreferenceManagerProvider) {
        return new OfflineConfigurationFactory(module, wpPreferenceManagerProvider);
    }
}
