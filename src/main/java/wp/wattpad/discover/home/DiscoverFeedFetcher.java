/*
 * Runs one GET for a page on a worker thread without the HTTP cache. Each module entry becomes a
 * typed module chosen by its type key and is stamped with the page number. The modules and next
 * URL, or the connection error's message, are then posted to the callback. Entries that are not
 * objects, have an unknown type, lack data or fall to the default case are skipped, so a page can
 * yield fewer modules than it lists, or none.
 */
package wp.wattpad.discover.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.ads.AdTrackingManager;
import wp.wattpad.discover.home.ui.model.DiscoverListsModuleConfiguration;
import wp.wattpad.discover.home.ui.model.DiscoverModule;
import wp.wattpad.discover.home.ui.model.DiscoverPromotedReadingListModule;
import wp.wattpad.discover.home.ui.model.DiscoverPromotedStoriesModule;
import wp.wattpad.discover.home.ui.model.DiscoverReadingListModule;
import wp.wattpad.discover.home.ui.model.DiscoverRecentVotesStoriesModule;
import wp.wattpad.discover.home.ui.model.DiscoverTagStoriesModule;
import wp.wattpad.discover.home.ui.model.DiscoverUsersModuleConfiguration;
import wp.wattpad.discover.home.ui.model.NativeLightAdModule;
import wp.wattpad.discover.home.ui.model.StoriesModule;
import wp.wattpad.discover.home.ui.model.parser.DiscoverModuleParser;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Fetches one page of home modules off the UI thread. A page is {"modules": [{"type", "data"}],
 * "nextUrl"}; the callback gets the modules and the next page's URL on the UI thread.
 */
public class DiscoverFeedFetcher {

    public interface Callback {
        void onSuccess(List<DiscoverModule> modules, String nextPageUrl);

        void onError(String message);
    }

    private final ConnectionUtils connectionUtils;
    private final AdTrackingManager adTrackingManager;
    /**
     * One parser, shared by every promoted module this fetcher creates.
     */
    private final DiscoverModuleParser moduleParser = new DiscoverModuleParser();

    public DiscoverFeedFetcher(ConnectionUtils connectionUtils, AdTrackingManager adTrackingManager) {
        this.connectionUtils = connectionUtils;
        this.adTrackingManager = adTrackingManager;
    }

    /**
     * @param pageNumber given to each module of the page (its analytics "page_number").
     */
    public void fetch(final String url, final int pageNumber, final Callback callback) {
        // No part of the fetch is cancelled, so the callback runs even if its caller has gone
        // away.
        ThreadUtils.execute(() -> {
            try {
                // NO_HTTP_CACHE sends each call to the server, so a refresh does not get a cached
                // copy of the page.
                JSONObject page = (JSONObject) connectionUtils.executeRequest(CachePolicy.NO_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                final List<DiscoverModule> modules = new ArrayList<>();
                JSONArray array = JsonUtils.getJsonArrayOrDefault(page, "modules", null);
                // A missing modules array leaves the list empty, and that is still reported as
                // success.
                for (int i = 0; array != null && i < array.length(); i++) {
                    DiscoverModule module = createModule(JsonUtils.getJsonObjectOrDefault(array, i, null));
                    if (module != null) {
                        // Set before the module is added, so every delivered module carries its
                        // page number.
                        module.setPageNumber(pageNumber);
                        modules.add(module);
                    }
                }
                // A missing nextUrl gives null, which the caller can take as the last page.
                final String nextUrl = JsonUtils.getStringOrDefault(page, "nextUrl", null);
                ThreadUtils.runOnUiThread(() -> callback.onSuccess(modules, nextUrl));
            } catch (ConnectionUtilsException e) {
                // Only ConnectionUtilsException leads to onError, and the callback receives just
                // its message.
                ThreadUtils.runOnUiThread(() -> callback.onError(e.getMessage()));
            }
        });
    }

    /**
     * Returns null for a module whose type is unknown or has no module class here.
     */
    private DiscoverModule createModule(JSONObject json) {
        // A null entry, an unknown type or missing data makes this method return null.
        DiscoverModule.ModuleType type = DiscoverModule.ModuleType.fromKey(JsonUtils.getStringOrDefault(json, "type", null));
        JSONObject data = JsonUtils.getJsonObjectOrDefault(json, "data", null);
        if (type == null || data == null) {
            return null;
        }
        // Types are grouped by the class that parses their data; for example, a TAGS_TRENDING
        // entry becomes a DiscoverTagStoriesModule built from its data object.
        switch (type) {
            case STORIES_RECENT:
            case STORIES_RECOMMENDED:
            case STORIES_RECOMMENDED_RNN:
            case STORIES_RECOMMENDED_EXPLORE:
            case STORIES_RECOMMENDED_INFLUENTIAL:
            case STORIES_UPDATED:
            case STORIES_TOP:
            case STORIES_FOLLOWED_HUBS:
            case STORIES_RECENTLY_COMPLETED:
            case STORIES_HIDDEN_GEMS:
            case STORIES_SUPPORTED:
            case STORIES_BECAUSE_YOU_SEARCH_FOR:
                return new StoriesModule(type, data);
            case STORIES_RECENT_VOTES:
            case STORIES_RECENT_VOTES_BY_FOLLOWED:
                return new DiscoverRecentVotesStoriesModule(type, data);
            case READING_LIST_CURATED:
            case READING_LIST_TRENDING:
                return new DiscoverReadingListModule(type, data);
            case READING_LIST_FOLLOWED:
                return new DiscoverListsModuleConfiguration.Module(type, data);
            case HUB_TRENDING:
            case HUBS_FOLLOWED_BY_FOLLOWED_HUBS:
                return new DiscoverUsersModuleConfiguration.Module(type, data);
            case TAGS_TOP:
            case TAGS_RECOMMENDED:
            case TAGS_TRENDING:
                return new DiscoverTagStoriesModule(type, data);
            // Promoted modules also receive the shared parser and the ad tracking manager, which
            // the other module classes do not take.
            case STORIES_PROMOTED:
                return new DiscoverPromotedStoriesModule(type, data, moduleParser, adTrackingManager);
            case READING_LIST_PROMOTED:
                return new DiscoverPromotedReadingListModule(type, data, moduleParser, adTrackingManager);
            case NATIVE_LIGHT_AD:
                return new NativeLightAdModule(type, data);
            // Any known type not listed above is dropped instead of failing the whole page.
            default:
                return null;
        }
    }
}
