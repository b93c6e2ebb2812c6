/*
 * Supplies a TestStateRepository for dependency injection by calling
 * RepositoryModule.provideRepository with a SessionManager and a PreferenceStore taken from their
 * providers. get() and provideRepository() resolve the providers again on every call, so nothing
 * is cached here. create is a static alternative to the constructor.
 */
package wp.wattpad.util.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.SessionManager;
import wp.wattpad.util.repository.state.TestStateRepository;

public final class RepositoryModule_ProvideRepositoryFactory implements Factory {
    private final RepositoryModule module;
    private final Provider<SessionManager> sessionProvider;
    private final Provider<PreferenceStore> dataStoreProvider;

    @Override
    public Object get() {
        return provideRepository();
    }

    public RepositoryModule_ProvideRepositoryFactory(RepositoryModule repositoryModule, Provider<SessionManager> provider, Provider<PreferenceStore> provider2) {
        this.module = repositoryModule;
        this.sessionProvider = provider;
        this.dataStoreProvider = provider2;
    }

    public TestStateRepository provideRepository() {
        RepositoryModule repositoryModule = this.module;
        Provider<SessionManager> sessionProvider = this.sessionProvider;
        Provider<PreferenceStore> dataStoreProvider = this.dataStoreProvider;
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // because the provider method is not marked @Nullable.
        return Preconditions.checkNotNull(repositoryModule.provideRepository(sessionProvider.get(), dataStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static RepositoryModule_ProvideRepositoryFactory create(RepositoryModule repositoryModule, Provider<SessionManager> provider, Provider<PreferenceStore> provider2) {
        return new RepositoryModule_ProvideRepositoryFactory(repositoryModule, provider, provider2);
    }
}
