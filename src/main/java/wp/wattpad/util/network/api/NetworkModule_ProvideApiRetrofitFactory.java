/*
 * Dagger factory that builds the API call factory by pulling the base OkHttpClient, the two
 * interceptor lists and a Cache from its providers and handing them to
 * NetworkModule.provideApiRetrofit. That method copies the base client, appends the plain
 * interceptors, then the network interceptors, attaches the cache and sets HTTP/1.1 and HTTP/2 as
 * the protocols.
 */
package wp.wattpad.util.network.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideApiRetrofitFactory implements Factory<okhttp3.Call.Factory>
{
	/**
	 * Module instance whose provideApiRetrofit does the actual building; get() delegates every
	 * call to it.
	 */
	private final NetworkModule module;
	private final Provider<OkHttpClient> clientProvider;
	private final Provider<Iterable<Interceptor>> interceptorsProvider;
	private final Provider<Iterable<Interceptor>> networkInterceptorsProvider;
	private final Provider<Cache> cacheProvider;

	public NetworkModule_ProvideApiRetrofitFactory(NetworkModule module,
					 Provider<OkHttpClient> clientProvider,
					 Provider<Iterable<Interceptor>> interceptorsProvider,
					 Provider<Iterable<Interceptor>> networkInterceptorsProvider,
					 Provider<Cache> cacheProvider) {
		this.module = module;
		this.clientProvider = clientProvider;
		this.interceptorsProvider = interceptorsProvider;
		this.networkInterceptorsProvider = networkInterceptorsProvider;
		this.cacheProvider = cacheProvider;
	}

	@Override
	public okhttp3.Call.Factory get() {
		// Each call reads all four providers again, left to right, and builds a new client; a null
		// from the module method becomes a NullPointerException carrying the message below.
		return Preconditions.checkNotNull(
				module.provideApiRetrofit(clientProvider.get(),
						interceptorsProvider.get(), networkInterceptorsProvider.get(), cacheProvider.get()),
				"Cannot return null from a non-@Nullable @Provides method");
	}

	public static NetworkModule_ProvideApiRetrofitFactory create(NetworkModule module,
											 Provider<OkHttpClient> clientProvider,
											 Provider<Iterable<Interceptor>> interceptorsProvider,
											 Provider<Iterable<Interceptor>> networkInterceptorsProvider,
											 Provider<Cache> cacheProvider) {
		return new NetworkModule_ProvideApiRetrofitFactory(module, clientProvider, interceptorsProvider, networkInterceptorsProvider, cacheProvider);
	}

}
