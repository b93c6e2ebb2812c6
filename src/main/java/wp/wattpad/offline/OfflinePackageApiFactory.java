/*
 * Supplies Dagger with an OfflinePackageApi built from connection utilities and an offline package
 * parser. The providers are stored at construction. Each get() call goes through
 * provideOfflinePackageApi, which resolves both providers and wraps them in a new API object.
 */
package wp.wattpad.offline;

import javax.inject.Provider;

/**
 * Provides the offline package API.
 */
public final class OfflinePackageApiFactory implements dagger.internal.Factory
{

    private final OfflineModule module;
    /**
     * Supplies the connection utilities, which the API receives as its first argument.
     */
    private final Provider<wp.wattpad.util.network.connection.ConnectionUtils> connectionUtilsProvider;
    private final Provider<wp.wattpad.offline.api.OfflinePackageParser> offlinePackageParserProvider;


    /**
     * Collects the module and the providers the offline package API is built from.
     */
    public OfflinePackageApiFactory(OfflineModule offlineModule, Provider<wp.wattpad.util.network.connection.ConnectionUtils> provider, Provider<wp.wattpad.offline.api.OfflinePackageParser> provider2) {
        this.module = offlineModule;
        this.connectionUtilsProvider = provider;
        this.offlinePackageParserProvider = provider2;
    }

    @Override
    public Object get() {
        // The raw Factory signature returns Object, so callers must cast the result to
        // OfflinePackageApi.
        return provideOfflinePackageApi();
    }

    public wp.wattpad.offline.api.OfflinePackageApi provideOfflinePackageApi()
    {
        OfflineModule offlineModule = this.module;
        // The connection utilities are resolved before the parser, and the API constructor
        // receives them in that same order.
        wp.wattpad.util.network.connection.ConnectionUtils connectionUtils = this.connectionUtilsProvider.get();
        wp.wattpad.offline.api.OfflinePackageParser offlinePackageParser = this.offlinePackageParserProvider.get();
        return dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.offline.api.OfflinePackageApi(connectionUtils, offlinePackageParser),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates the factory from a [module], a provider of [connectionUtils] and a provider
     * of the [offlinePackageParser].
     */
    public static OfflinePackageApiFactory create(OfflineModule module, Provider<wp.wattpad.util.network.connection.ConnectionUtils> provider, Provider<wp.wattpad.offline.api.OfflinePackageParser> provider2)
    {
        // Passes its arguments through in the order the constructor expects.
        return new OfflinePackageApiFactory(module, provider, provider2);
    }
}
