/*
 * Wraps an OkHttp response cache so callers can ask whether a GET URL is stored, evict the entries
 * for a URL and its query variants, or wipe the whole cache. A server-sent flush date, read from
 * the "clearCaches" JSON field, is compared with the last flush time kept in lifetime preferences,
 * so only a newer date triggers a full eviction. Cache I/O failures are logged as warnings and
 * swallowed rather than thrown, so every method returns normally.
 */
package wp.wattpad.util.network.connection.cache;

import android.net.Uri;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import okhttp3.Cache;

import org.json.JSONObject;

import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.PreferenceStore;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.HttpMethod;

public class ResponseCacheManager
{
    private static final String LOG_TAG = "adventure";

    private final Cache cache;
    private final PreferenceStore preferences;

    public ResponseCacheManager(Cache cache, PreferenceStore preferences)
    {
        this.cache = cache;
        this.preferences = preferences;
    }

    /**
     * Only GET is looked up; any other method returns false without touching the cache. Matching
     * is exact string equality against the cache's URL iterator, so the same path with a different
     * query or encoding counts as uncached, and an IOException while iterating also ends in false.
     */
    public boolean isCached(String url, HttpMethod requestMethod)
    {
        if (requestMethod == HttpMethod.GET)
        {
            try
            {
                Iterator<String> iterator = cache.urls();
                do
                {
                    if (!iterator.hasNext())
                    {
                        break;
                    }
                    if (iterator.next().equals(url))
                    {
                        return true;
                    }
                } while (true);
            }
            catch (IOException ioexception)
            {
                Logger.warn(LOG_TAG, "invalidateUrls", LogCategory.NETWORK, (new StringBuilder("Failed to invalidate ")).append(url).toString());
            }
        }
        return false;
    }

    public void invalidate(String url)
    {
        Logger.info(LOG_TAG, "invalidateUrls", LogCategory.OTHER, (new StringBuilder("Invalidating cached responses for ")).append(url).toString());
        // Cut off the query so that every cached variant of the URL is removed
        String query = Uri.parse(url).getEncodedQuery();
        String prefix = url;
        if (query != null && !query.isEmpty())
        {
            int i = url.indexOf(query);
            if (i >= 0)
            {
                prefix = url.substring(0, i);
            }
        }
        try
        {
            Iterator<String> iterator = cache.urls();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                if (iterator.next().startsWith(prefix))
                {
                    // Removing through the iterator from Cache.urls() evicts that stored response
                    // from the cache itself, not just from the iteration.
                    iterator.remove();
                }
            } while (true);
        }
        catch (IOException ioexception)
        {
            Logger.warn(LOG_TAG, "invalidateUrls", LogCategory.NETWORK, (new StringBuilder("Failed to invalidate ")).append(url).toString());
        }
    }

    public void invalidateOnFlush(JSONObject json)
    {
        Date flushDate = DateHelper.parseDate(JsonUtils.getStringOrDefault(json, "clearCaches", null));
        // The stored time defaults to 0, so the first flush date seen after install always clears;
        // an equal or older date leaves the cache alone. The new time is saved before clearing, so
        // a failed eviction is not retried for the same date.
        if (preferences.getLong(PreferenceStore.Scope.LIFETIME, "network_response_cache_last_flush", 0L) < flushDate.getTime())
        {
            preferences.putLong(PreferenceStore.Scope.LIFETIME, "network_response_cache_last_flush", flushDate.getTime());
            clearAll();
        }
    }

    public void clearAll()
    {
        try
        {
            // evictAll deletes every stored response, not only entries for a host or URL.
            cache.evictAll();
        }
        catch (IOException ioexception)
        {
            Logger.warn(LOG_TAG, "clearEverything", LogCategory.NETWORK, "Failed to clear network response cache");
        }
    }
}
