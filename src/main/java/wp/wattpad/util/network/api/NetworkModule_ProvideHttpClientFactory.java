/*
 * Dagger factory for the base OkHttpClient: it fetches the SessionHandler and the two debug
 * objects and calls NetworkModule.provideHttpClient. That method sets a 10 s connect and 20 s read
 * timeout, adds the session as a network interceptor and, only in the WATTPAD_DEV URL mode, adds
 * the debug interceptors as well.
 */
package wp.wattpad.util.network.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import wp.wattpad.util.SessionHandler;
import wp.wattpad.util.network.api.debug.DebugInterceptor;
import wp.wattpad.util.network.api.debug.DebugInterceptorFactory;

public final class NetworkModule_ProvideHttpClientFactory implements Factory<OkHttpClient>
{
	  private final NetworkModule module;
	  private final Provider<SessionHandler> sessionProvider;
	  private final Provider<DebugInterceptor> interceptorProvider;
	  /**
	   * Despite its name, this supplies the DebugInterceptorFactory argument.
	   */
	  private final Provider<DebugInterceptorFactory> loggerProvider;

	  public NetworkModule_ProvideHttpClientFactory(NetworkModule module,
			Provider<SessionHandler> sessionProvider,
			Provider<DebugInterceptor> interceptorProvider,
			Provider<DebugInterceptorFactory> loggerProvider) {
	    this.module = module;
	    this.sessionProvider = sessionProvider;
	    this.interceptorProvider = interceptorProvider;
	    this.loggerProvider = loggerProvider;
	  }

	  @Override
	  public OkHttpClient get() {
	    // All three providers are queried before the module method runs, so the debug objects are
	    // created even when the mode check leaves them unused.
	    return Preconditions.checkNotNull(
	        module.provideHttpClient(sessionProvider.get(), interceptorProvider.get(), loggerProvider.get()),
	        "Cannot return null from a non-@Nullable @Provides method");
	  }

	  public static NetworkModule_ProvideHttpClientFactory create(NetworkModule module,
	      Provider<SessionHandler> sessionProvider,
	      Provider<DebugInterceptor> interceptorProvider,
	      Provider<DebugInterceptorFactory> loggerProvider) {
	    return new NetworkModule_ProvideHttpClientFactory(module, sessionProvider, interceptorProvider, loggerProvider);
	  }
}
