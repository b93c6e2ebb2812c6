package wp.wattpad.offline;

import javax.inject.Provider;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Provides the local response caller used for offline packages.
 */
public final class OfflinePackagerFactory implements dagger.internal.Factory {

    private final OfflineModule module;
    private final Provider<Call.Factory> apiCallFactoryProvider;

    /**
     * Initializes the factory.
     *
     * @param module is where dependencies are initialized for our app.
     * @param apiCallFactoryProvider Provides the factory for API calls.
     */
    public OfflinePackagerFactory(OfflineModule module, Provider<Call.Factory> apiCallFactoryProvider) {
        this.module = module;
        this.apiCallFactoryProvider = apiCallFactoryProvider;
    }

    /**
     * get() delegates, so the untyped factory and the typed provide method return the same kind of
     * object.
     */
    @Override
    public Object get() {
        return provideOfflinePackager();
    }

    /**
     * Provides the local response caller.
     * @return A local response caller that can be used.
     */
    public wp.wattpad.offline.api.unpacker.LocalResponseCaller provideOfflinePackager() {
        OfflineModule module = this.module;
        // The bound Call.Factory must be an OkHttpClient, or the cast below throws
        // ClassCastException.
        Call.Factory apiCallFactory = apiCallFactoryProvider.get();

        // A new LocalResponseCaller is built on every call. The null check cannot fail on a
        // freshly constructed object.
        return dagger.internal.Preconditions.checkNotNull(
                new wp.wattpad.offline.api.unpacker.LocalResponseCaller((OkHttpClient) apiCallFactory),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Creates an OfflinePackagerFactory.
     * @param module Wrapper for knowing what to use in an offline packager.
     * @param apiCallFactoryProvider Provides the factory for API calls.
     * @return An OfflinePackagerFactory that is created from the inputs.
     */

    public static OfflinePackagerFactory create(OfflineModule module,  Provider<Call.Factory> apiCallFactoryProvider) {
        return new OfflinePackagerFactory(module, apiCallFactoryProvider);
    }
}
