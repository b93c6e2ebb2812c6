/*
 * Dagger factory for the SessionHandler: get() fetches a CookieStore, NetworkUtils,
 * LanguageManager and Context and calls NetworkModule.provideSession. That method looks up the
 * default SharedPreferences for the context and builds the handler from the cookie store, network
 * utils, language manager and those preferences; provideHttpClient then installs this handler as a
 * network interceptor.
 */
package wp.wattpad.util.network.api;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.net.CookieStore;

import javax.inject.Provider;

import wp.wattpad.util.LanguageManager;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.SessionHandler;

public final class NetworkModule_ProvideSessionFactory implements Factory<SessionHandler>
{
	  private final NetworkModule module;
	  private final Provider<CookieStore> cookieStoreProvider;
	  private final Provider<NetworkUtils> networkProvider;
	  /**
	   * Despite its name, this supplies the LanguageManager argument.
	   */
	  private final Provider<LanguageManager> authProvider;
	  /**
	   * Used only to reach the default SharedPreferences inside provideSession; the context itself
	   * is not passed on to the handler.
	   */
	  private final Provider<Context> contextProvider;

	  public NetworkModule_ProvideSessionFactory(NetworkModule module,
			Provider<CookieStore> cookieStoreProvider,
			Provider<NetworkUtils> networkProvider,
			Provider<LanguageManager> authProvider,
			Provider<Context> contextProvider) {
	    this.module = module;
	    this.cookieStoreProvider = cookieStoreProvider;
	    this.networkProvider = networkProvider;
	    this.authProvider = authProvider;
	    this.contextProvider = contextProvider;
	  }

	  @Override
	  public SessionHandler get() {
	    // A null from the module method becomes a NullPointerException with this message.
	    return Preconditions.checkNotNull(
	        module.provideSession(cookieStoreProvider.get(), networkProvider.get(), authProvider.get(), contextProvider.get()),
	        "Cannot return null from a non-@Nullable @Provides method");
	  }

	  public static NetworkModule_ProvideSessionFactory create(NetworkModule module,
	      Provider<CookieStore> cookieStoreProvider,
	      Provider<NetworkUtils> networkProvider,
	      Provider<LanguageManager> authProvider,
	      Provider<Context> contextProvider) {
	    return new NetworkModule_ProvideSessionFactory(module, cookieStoreProvider, networkProvider, authProvider, contextProvider);
	  }
}
