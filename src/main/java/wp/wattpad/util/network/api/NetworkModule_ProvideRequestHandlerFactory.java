/*
 * Dagger factory that yields an ExceptionReporter: each get() reads the NetworkUtils,
 * LocaleManager, LoginUtils and PreferenceStore providers and passes them, in that order, to
 * NetworkModule.provideRequestHandler, which hands them straight to the ExceptionReporter
 * constructor. The module method carries no scope annotation and calls new, so every call builds a
 * separate reporter.
 */
package wp.wattpad.util.network.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.network.connection.exceptions.ExceptionReporter;

public final class NetworkModule_ProvideRequestHandlerFactory implements Factory<ExceptionReporter>
{
	  private final NetworkModule module;
	  private final Provider<NetworkUtils> networkUtilsProvider;
	  private final Provider<LocaleManager> localeManagerProvider;
	  private final Provider<LoginUtils> loginUtilsProvider;
	  private final Provider<PreferenceStore> storageProvider;

	  public NetworkModule_ProvideRequestHandlerFactory(NetworkModule module,
			Provider<NetworkUtils> networkUtilsProvider,
			Provider<LocaleManager> localeManagerProvider,
			Provider<LoginUtils> loginUtilsProvider,
			Provider<PreferenceStore> storageProvider) {
	    this.module = module;
	    this.networkUtilsProvider = networkUtilsProvider;
	    this.localeManagerProvider = localeManagerProvider;
	    this.loginUtilsProvider = loginUtilsProvider;
	    this.storageProvider = storageProvider;
	  }

	  @Override
	  public ExceptionReporter get() {
	    // Arguments are evaluated left to right, so the network utils provider is asked first; if
	    // provideRequestHandler returned null, checkNotNull would throw a NullPointerException
	    // with the message below rather than pass null on.
	    return Preconditions.checkNotNull(
	        module.provideRequestHandler(networkUtilsProvider.get(), localeManagerProvider.get(), loginUtilsProvider.get(), storageProvider.get()),
	        "Cannot return null from a non-@Nullable @Provides method");
	  }

	  public static NetworkModule_ProvideRequestHandlerFactory create(NetworkModule module,
	      Provider<NetworkUtils> networkUtilsProvider,
	      Provider<LocaleManager> localeManagerProvider,
	      Provider<LoginUtils> loginUtilsProvider,
	      Provider<PreferenceStore> storageProvider) {
	    return new NetworkModule_ProvideRequestHandlerFactory(module, networkUtilsProvider, localeManagerProvider, loginUtilsProvider, storageProvider);
	  }
}
