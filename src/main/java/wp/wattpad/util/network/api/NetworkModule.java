package wp.wattpad.util.network.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.facebook.device.yearclass.YearClass;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import wp.wattpad.util.LanguageManager;
import wp.wattpad.util.Clock;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.SessionHandler;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.image.loader.ImageCache;
import wp.wattpad.util.network.connection.cache.ResponseCacheManager;
import wp.wattpad.util.network.api.debug.DebugInterceptor;
import wp.wattpad.util.network.api.debug.DebugInterceptorFactory;
import wp.wattpad.util.network.connection.exceptions.DefaultErrorHandler;
import wp.wattpad.util.network.connection.exceptions.ErrorHandler;
import wp.wattpad.util.network.connection.exceptions.ErrorParser;
import wp.wattpad.util.network.connection.exceptions.ExceptionReporter;

/**
 * Dagger module that supplies networking items such as the HTTP client.
 */

@Module
public class NetworkModule
{
	/**
	 * Get the HTTP response cache.
	 * 
	 * @return The HTTP response cache.
	 */
	@Provides
	@Named
	@Singleton
	public Cache provideHttpResponseCache(Context context)
	{
		// Lives under the app cache directory, which Android may clear when storage runs low. The
		// limit is 1024 * 1024L bytes = 1 MiB.
		File cacheDirectory = new File(context.getCacheDir(), "HttpResponseCache");
		return new Cache(cacheDirectory, 1024 * 1024L);
	}
	
	/**
	 * Get the temp images cache.
	 * 
	 * @return The temp images cache.
	 */
	@Provides
	@Named
	@Singleton
	public Cache provideTempImagesCache(Context context)
	{
		// smaller cache on devices older than the 2012 year class
		int cacheSize = (YearClass.get(context) < 2012 ? 25 * 1024 * 1024 : 50 * 1024 * 1024);
		// Also under the cache directory, so the system may evict it. The limit is 25 * 1024 *
		// 1024 = 26,214,400 bytes below year class 2012, and 52,428,800 bytes otherwise.
		File cacheDirectory = new File(context.getCacheDir(), "temp_images_cache");
		return new Cache(cacheDirectory, cacheSize);
	}
	
	/**
	 * Get the permanent images cache.
	 * 
	 * @param context The context.
	 * @return The permanent images cache.
	 */
	@Provides
	@Named
	@Singleton
	public Cache providePermanentImagesCache(Context context)
	{
		// getDir puts this outside the cache directory, so the system does not clear it under low
		// storage. The limit of 256 * 1024 * 1024 = 268,435,456 bytes still fits in an int.
		File cacheDirectory = context.getDir("perm_remote_images", Context.MODE_PRIVATE);
		return new Cache(cacheDirectory, 256 * 1024 * 1024);
	}
	
	/**
	 * Get the cache manager.
	 * 
	 * @param httpResponseCache The HTTP response cache.
	 * @param storage The preference-backed storage.
	 * @return The cache manager.
	 */
	@Provides
	@Singleton
	public ResponseCacheManager provideCacheManager(@Named Cache httpResponseCache, PreferenceStore storage)
	{
		return new ResponseCacheManager(httpResponseCache, storage);
	}
	
	/**
	 * Get the images cache.
	 * 
	 * @param permanentsImagesCache The permanent images cache.
	 * @return The images cache.
	 */
	@Provides
	@Named
	@Singleton
	public ImageCache provideImageCache(@Named Cache permanentsImagesCache)
	{
		return new ImageCache(permanentsImagesCache);
	}
	
	/**
	 * Get the 2nd images cache.
	 * 
	 * @param httpResponseCache The HTTP response cache.
	 * @return The 2nd images cache.
	 */
	@Provides
	@Named
	@Singleton
	public ImageCache provideSecondaryImageCache(@Named Cache httpResponseCache)
	{
		return new ImageCache(httpResponseCache);
	}
	
	/**
	 * Get the network utils.
	 * 
	 * @return The network utils.
	 */
	@Provides
	@Singleton
	public NetworkUtils provideNetworkUtils()
	{
		return NetworkUtils.getInstance();
	}
	
	/**
	 * Get the Facebook network.
	 * 
	 * @return The Facebook network.
	 */
	@Provides
	@Singleton
	public com.facebook.network.connectionclass.DeviceBandwidthSampler provideFacebookNetwork()
	{
		return com.facebook.network.connectionclass.DeviceBandwidthSampler.getInstance();
	}
	
	/**
	 * Get the cookie manager.
	 * 
	 * @return The cookie manager.
	 */
	@Provides
	@Singleton
	public CookieManager provideCookieManager()
	{
		CookieManager cookieManager = new CookieManager();
		// Installs this manager as the process-wide default, so any other code that goes through
		// CookieHandler.getDefault() shares its cookies. Singleton scope keeps a second instance
		// from replacing it within the component.
		CookieHandler.setDefault(cookieManager);
		
		return cookieManager;
	}
	
	/**
	 * Get the cookie store.
	 * 
	 * @return The cookie store.
	 */
	@Provides
	@Singleton
	public CookieStore provideCookieStore(CookieManager cookieManager)
	{
		// This store belongs to the manager above, so cookies kept here are the ones the default
		// handler sends.
		return cookieManager.getCookieStore();
	}
	
	/**
	 * Get the session.
	 *
	 * @param store The CookieStore to use as persistence for HTTP cookies.
	 * @param network The network.
	 * @param categoryTabs The category tabs.
	 * @param context The context.
	 * @return The session.
	 */
	@Provides
	@Singleton
	public SessionHandler provideSession(CookieStore store, NetworkUtils network, LanguageManager categoryTabs, Context context)
	{
		SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		return new SessionHandler(store, network, categoryTabs, defaultPrefs);
	}

	/**
	 * Provides the Config
	 * @return the configurations
 	 */
	@Provides
	public ApiConfig
	provideConfig() {
		// Not scoped, so each injection gets a new ApiConfig built from MainApi.DEFAULT_CONFIG.
		return new ApiConfig(MainApi.DEFAULT_CONFIG);
	}
	@Provides
	public DebugInterceptor
	provideSettings() {return new DebugInterceptor();}
	@Provides
	public DebugInterceptorFactory
	provideSubscriptionSettings() {return new DebugInterceptorFactory();}

	/**
	 * Get the HTTP client.
	 * 
	 * @param session The session.
	 * @param settings the interceptor added in dev mode
	 * @param originalInterceptor the factory of the interceptor added in dev mode
	 * @return The HTTP client.
	 */
	@Provides
	@Named
	@Singleton
	public OkHttpClient
	provideHttpClient(SessionHandler session, DebugInterceptor settings, DebugInterceptorFactory originalInterceptor)
	{
		// Both values are in milliseconds: 10000 ms = 10 s and 20000 ms = 20 s.
		OkHttpClient.Builder client = new OkHttpClient.Builder()
		    .connectTimeout(10000, TimeUnit.MILLISECONDS)
		    .readTimeout(20000, TimeUnit.MILLISECONDS);

		client.addNetworkInterceptor(session);
		// The two debug items go in only in WATTPAD_DEV mode, and always after the session. In any
		// other mode the session is the only item passed here.
		if (UrlManager.getMode() == UrlManager.Mode.WATTPAD_DEV) {
			client.addNetworkInterceptor(originalInterceptor.create());
			client.addNetworkInterceptor(settings);
		}
        // OkHttp requires HTTP_1_1 in this list and rejects a list without it.
        client.protocols(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2));
		return client.build();
	}

	/**
	 * Returns the API client with all the necessary http stuff
	 * @param httpClient the http client
	 * @param interceptors all interceptors
	 * @param networkInterceptors network interceptors
	 * @param httpCache the cache
	 * @return the API client
	 */
	@Provides
	@Named
	@Singleton
	public okhttp3.Call.Factory
	provideApiRetrofit(@Named OkHttpClient httpClient, @Named Iterable<Interceptor> interceptors,
					   @Named Iterable<Interceptor> networkInterceptors, @Named Cache httpCache)
	{
		// newBuilder copies the base client's settings, so the session, timeouts and protocols
		// carry over. The base client itself is left unchanged.
		OkHttpClient.Builder builder = httpClient.newBuilder();
		// Entries from interceptors and from networkInterceptors go through different builder
		// methods, so keep each in its own loop. Iteration order is preserved, and an empty
		// iterable adds nothing.
		for (Interceptor interceptor : interceptors) {
			builder.addInterceptor(interceptor);
		}

		for (Interceptor networkInterceptor : networkInterceptors) {
			builder.addNetworkInterceptor(networkInterceptor);
		}

		// The cache is set only on this derived client, not on the base client.
		builder.cache(httpCache);
        builder.protocols(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2));
		return builder.build();
	}

	/**
	 * Get the media HTTP client.
	 * @param httpClient the original http client
	 * @param interceptors all interceptors
	 * @param networkInterceptors network interceptors
	 * @param cache the cache
	 * @return The HTTP client.
	 */
	@Provides
	@Named
	@Singleton
	public okhttp3.Call.Factory
	provideMediaRetrofit(@Named OkHttpClient httpClient, @Named Iterable<Interceptor> interceptors,
						 @Named Iterable<Interceptor> networkInterceptors, @Named Cache cache)
	{
		OkHttpClient.Builder builder = httpClient.newBuilder();
		for (Interceptor interceptor : interceptors) {
			builder.addInterceptor(interceptor);
		}

		for (Interceptor networkInterceptor : networkInterceptors) {
			builder.addNetworkInterceptor(networkInterceptor);
		}

		// There is no protocols call here. The list set on the base client carries over through
		// newBuilder.
		builder.cache(cache);
        return builder.build();
	}

	/**
	 * Get the image HTTP client.
	 * @param httpClient the original http client
	 * @param interceptors all interceptors
	 * @param networkInterceptors network interceptors
	 * @param cache the cache
	 * @return The HTTP client.
	 */
	@Provides
	@Named
	@Singleton
	public okhttp3.Call.Factory
	provideImageRetrofit(@Named OkHttpClient httpClient, @Named Iterable<Interceptor> interceptors,
						 @Named Iterable<Interceptor> networkInterceptors, @Named Cache cache)
	{
		OkHttpClient.Builder builder = httpClient.newBuilder();
		for (Interceptor interceptor : interceptors) {
			builder.addInterceptor(interceptor);
		}

		for (Interceptor networkInterceptor : networkInterceptors) {
			builder.addNetworkInterceptor(networkInterceptor);
		}

		builder.cache(cache);
        return builder.build();
	}

	/**
	 * The providers below are unscoped, so every injection builds a new instance.
	 */
	@Provides
	public ExceptionReporter provideRequestHandler(
			NetworkUtils networkUtils,
			LocaleManager localeManager,
			LoginUtils loginUtils,
			PreferenceStore storage) {
		return new ExceptionReporter(
				networkUtils,
				localeManager,
				loginUtils,
				storage
		);
	}

	@Provides
	public ErrorParser provideRequestBuilder() {return new ErrorParser();}

	@Provides
	public ErrorHandler provideDataSource(Context c, ExceptionReporter requestHandler, ErrorParser requestBuilder, NetworkUtils networkUtils, Clock clock) {
		return new DefaultErrorHandler(c, requestHandler, requestBuilder, networkUtils, clock);
	}

	@Provides
	public RequestLogger provideRequestLogger() {return new RequestLogger();}

	@Provides
	public DeviceInfo provideDeviceInfo(Context applicationContext) {return new DeviceInfo(applicationContext);}

	/**
	 * The DataSource is passed as MainApi's requestErrorInterceptor argument.
	 */
	@Provides
	@Singleton
	public MainApi provideMainApi(
			ApiConfig config,
			@Named okhttp3.Call.Factory retrofit,
			ErrorHandler requestErrorInterceptor,
			RequestLogger logger,
			DeviceInfo deviceInfo
	)
	{
		return new MainApi(
				config,
				retrofit,
				requestErrorInterceptor,
				logger,
				deviceInfo
		);
	}
}
