package wp.wattpad.util.network.connection;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import wp.wattpad.util.Clock;
import wp.wattpad.util.LocaleManager;
import wp.wattpad.util.LoginUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.cache.ResponseCacheManager;
import wp.wattpad.util.network.connection.exceptions.DefaultErrorHandler;
import wp.wattpad.util.network.connection.exceptions.ErrorHandler;
import wp.wattpad.util.network.connection.exceptions.ErrorParser;
import wp.wattpad.util.network.connection.exceptions.ExceptionReporter;
import wp.wattpad.util.network.connection.interceptors.ApiAddressInterceptor;

/**
 * Provides the web API client and the HTTP stack under it: the response cache, the OkHttp client
 * with the app's interceptors, and the error handling.
 */
public class ConnectionModule {

    /**
     * The response cache lives under the app cache directory, which Android may clear; 1 MiB.
     */
    public Cache provideHttpResponseCache(Context context) {
        return new Cache(new File(context.getCacheDir(), "HttpResponseCache"), 1024 * 1024L);
    }

    public wp.wattpad.util.image.loader.ImageCache provideImageCache(Cache cache) {
        return new wp.wattpad.util.image.loader.ImageCache(cache);
    }

    public ResponseCacheManager provideResponseCacheManager(Cache httpResponseCache, PreferenceStore preferences) {
        return new ResponseCacheManager(httpResponseCache, preferences);
    }

    /**
     * 10 s to connect and 20 s to read. The interceptors run in the order given; the
     * ApiAddressInterceptor comes last, so the others see each request's original URL.
     */
    public OkHttpClient provideHttpClient(Cache httpResponseCache, Iterable<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(20000, TimeUnit.MILLISECONDS)
                .protocols(Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2))
                .cache(httpResponseCache);
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        builder.addInterceptor(new ApiAddressInterceptor());
        return builder.build();
    }

    /**
     * The downloaded images kept for a while, under the cache directory, which Android may clear;
     * 50 MiB.
     */
    public Cache provideTempImagesCache(Context context) {
        return new Cache(new File(context.getCacheDir(), "temp_images_cache"), 50 * 1024 * 1024);
    }

    /**
     * The images of the stories kept offline, outside the cache directory, so the system does not
     * clear them; 256 MiB.
     */
    public Cache providePermanentImagesCache(Context context) {
        return new Cache(context.getDir("perm_remote_images", Context.MODE_PRIVATE), 256 * 1024 * 1024);
    }

    /**
     * A client for downloading images into the given cache; it shares the app client's settings
     * and interceptors.
     */
    public OkHttpClient provideImageClient(OkHttpClient httpClient, Cache cache) {
        return httpClient.newBuilder().cache(cache).build();
    }

    public ErrorHandler provideErrorHandler(Context context, NetworkUtils networkUtils, LocaleManager localeManager,
                                            LoginUtils loginUtils, PreferenceStore preferences, Clock clock) {
        ExceptionReporter reporter = new ExceptionReporter(networkUtils, localeManager, loginUtils, preferences);
        return new DefaultErrorHandler(context, reporter, new ErrorParser(), networkUtils, clock);
    }

    public ConnectionUtils provideConnectionUtils(OkHttpClient httpClient, ErrorHandler errorHandler) {
        return new ConnectionUtils(httpClient, new RequestFactory(UrlManager.getBaseUrl()), errorHandler);
    }
}
