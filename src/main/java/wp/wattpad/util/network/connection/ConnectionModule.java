package wp.wattpad.util.network.connection;

import okhttp3.Cache;

/**
 * Provides the images cache on the HTTP response cache. The rest of the HTTP stack comes from the
 * network module (wp.wattpad.util.network.api.NetworkModule).
 */
public class ConnectionModule {

    public wp.wattpad.util.image.loader.ImageCache provideImageCache(Cache cache) {
        return new wp.wattpad.util.image.loader.ImageCache(cache);
    }
}
