/*
 * Dagger factory that builds a ProfileStoriesFetcher from nine providers. Each get() call pulls a
 * fresh value from every provider, creates a new ProfileHelper directly, and constructs a new
 * fetcher, so the factory itself keeps no instance. create() is the static entry point and simply
 * calls the constructor.
 */
package wp.wattpad.profile;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.b.record_;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.ProfileHelper;
import wp.wattpad.util.account.AccountManager;
import wp.wattpad.util.image.ImageCodec;
import wp.wattpad.util.memory.LowMemoryHandler;
import wp.wattpad.util.network.connection.ConnectionUtils;

public final class ProfileManagerFactory implements Factory<ProfileStoriesFetcher> {
    private final ProfileModule module;
    private final Provider<Context> contextProvider;
    private final Provider<LoginUtils> loginUtilsProvider;
    private final Provider<AccountManager> accountManagerProvider;
    private final Provider<ImageCodec> imageCodecProvider;
    private final Provider<ConnectionUtils> connectionUtilsProvider;
    private final Provider<LowMemoryHandler> lowMemoryHandlerProvider;
    private final Provider<record_> ioSchedulerProvider;
    private final Provider<record_> uiSchedulerProvider;


    /**
     * The constructor only stores the providers; none of them is called until get().
     */
    public ProfileManagerFactory(ProfileModule profileModule,
            Provider<Context> provider,
            Provider<LoginUtils> provider2,
            Provider<AccountManager> provider3,
            Provider<ImageCodec> provider4,
            Provider<ConnectionUtils> provider5,
            Provider<LowMemoryHandler> provider6,
            Provider<record_> provider7,
            Provider<record_> provider8) {
        this.module = profileModule;
        this.contextProvider = provider;
        this.loginUtilsProvider = provider2;
        this.accountManagerProvider = provider3;
        this.imageCodecProvider = provider4;
        this.connectionUtilsProvider = provider5;
        this.lowMemoryHandlerProvider = provider6;
        // The seventh provider becomes the UI scheduler and the eighth the IO scheduler, the order
        // in which get() passes them to the fetcher.
        this.uiSchedulerProvider = provider7;
        this.ioSchedulerProvider = provider8;
    }

    @Override
    public ProfileStoriesFetcher get() {
        Context context = this.contextProvider.get();
        LoginUtils loginUtils = this.loginUtilsProvider.get();
        AccountManager accountManager = this.accountManagerProvider.get();
        ImageCodec imageCodec = this.imageCodecProvider.get();
        ConnectionUtils connectionUtils = this.connectionUtilsProvider.get();
        LowMemoryHandler lowMemoryHandler = this.lowMemoryHandlerProvider.get();
        record_ uiScheduler = this.uiSchedulerProvider.get();
        record_ ioScheduler = this.ioSchedulerProvider.get();
        // A constructor result is never null, so this check always passes; it is the standard
        // guard for provider methods not marked nullable.
        return Preconditions.checkNotNull(new ProfileStoriesFetcher(context, loginUtils, accountManager, imageCodec,
                new ProfileHelper(), connectionUtils, lowMemoryHandler, uiScheduler, ioScheduler),
                "Cannot return null from a non-@Nullable @Provides method");
    }


    public static ProfileManagerFactory create(ProfileModule profileModule, Provider<Context> provider, Provider<LoginUtils> provider2, Provider<AccountManager> provider3, Provider<ImageCodec> provider4, Provider<ConnectionUtils> provider5, Provider<LowMemoryHandler> provider6, Provider<record_> provider7, Provider<record_> provider8) {
        return new ProfileManagerFactory(profileModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8);
    }
}
