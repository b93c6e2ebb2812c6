/*
 * Builds and enqueues feed requests for the news feed, activity feed and message board, and keeps
 * a copy of the first feed items in the default SharedPreferences. fetchFeed turns its arguments
 * into query parameters on a type-specific URL and hands the response to a FeedResponseHandler
 * built from the type, return type, listener and refresh position. cacheFeed and loadCachedFeed
 * share one preference key per FeedType through cacheKey, so a list saved for one type is read
 * back only for that same type. applyDensityScale sets the touch slop of DragGesture and
 * SwipeGesture from the display density.
 */
package wp.wattpad.feed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.AppState;
import wp.wattpad.feed.items.FeedItem;
import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.ApiRequest;
import wp.wattpad.ui.DragGesture;
import wp.wattpad.ui.SwipeGesture;
import wp.wattpad.newsfeed.model.GroupedEvent;
import wp.wattpad.util.DownloadManager;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.NetworkUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.WeakReferenceSet;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class FeedApi {
    static String TAG = "myth";

    static final WeakReferenceSet<Object> cache = new WeakReferenceSet<>();

    /**
     * Gets a specific user's news feed, activity feed, or message board.
     *
     * @param callback        Callback that will receive the results of the check
     * @param type            Type of feed to retrieve
     * @param username        User whose feed is retrieved
     * @param refreshPosition Whether the new items should be added at the top or the bottom of the
     *                        list
     */
    public static void fetchFeed(FeedListener callback, FeedType type, String username,
                                 RefreshPosition refreshPosition, ReturnType returnType,
                                 Direction direction, String itemWithNewestId, String itemWithOldestId,
                                 boolean allowCache) {
        // The literal string "null" is rejected as well as null and empty, so a username built
        // from a null value cannot reach the URL.
        if (TextUtils.isEmpty(username) || "null".equals(username)) {
            throw new IllegalArgumentException("username must be non-empty and non-null");
        }

        Map<String, String> params = new HashMap<>();
        // name() of the lowercase ReturnType constants gives the wire values "data" or "html";
        // every request asks for 30 items.
        params.put("return", returnType.name());
        params.put("limit", String.valueOf(30));

        if (direction != null) {
            // Sends 0 for forwards and 1 for backwards; a null direction leaves the parameter out.
            params.put("direction", String.valueOf(direction.getValue()));
        }

        // Empty or null ids are left out, so a first load with neither id sends only return, limit
        // and, when given, direction (plus fields for the message board).
        if (!TextUtils.isEmpty(itemWithNewestId)) {
            params.put("newest_id", itemWithNewestId);
        }

        if (!TextUtils.isEmpty(itemWithOldestId)) {
            params.put("oldest_id", itemWithOldestId);
        }

        String url = null;
        if (type == FeedType.NEWS_FEED) {
            url = UrlManager.getUserFeedUrl(username);
        } else if (type == FeedType.ACTIVITY_FEED) {
            url = UrlManager.getUserActivityUrl(username);
        } else if (type == FeedType.MESSAGE_BOARD) {
            url = UrlManager.getUserMessagesUrl(username);
            // Only message board requests ask for a field list, which names each message field
            // plus total and nextUrl.
            params.put("fields", "messages(id,body,createDate,from,numReplies,isOffensive," +
                    "isReply,latestReplies),total,nextUrl");
        }

        url = UrlUtils.addQueryParams(url, params);

        ApiRequest request = new ApiRequest(
                url, HttpMethod.GET, null, BaseNetworkRequest.Priority.LEVEL_3, false,
                null, ResponseType.JSON_OBJECT, new FeedResponseHandler(type, returnType, callback, refreshPosition)
        );

        // The global bypass check wins over allowCache: when it is true, caching is off whatever
        // the caller passed.
        if (NetworkUtils.shouldBypassCache()) {
            request.setAllowCache(false);
        } else {
            request.setAllowCache(allowCache);
        }

        DownloadManager.getInstance().enqueue(request);
    }

    /**
     * Accesses the phone's screen density and uses that to scale the metrics used in
     * DragGesture and SwipeGesture.
     */
    public static void applyDensityScale(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        float dragThreshold;

        // Low density gives drag slop 5 and swipe slop 10, and medium gives drag 10 and swipe 15.
        // Every other density, including high and above, gives drag 20 and a fixed swipe slop of
        // 100 rather than a multiple.
        switch (dm.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                dragThreshold = 5.0f;
                DragGesture.setTouchSlop(dragThreshold);
                SwipeGesture.setTouchSlop(dragThreshold * 2.0f);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                dragThreshold = 10.0f;
                DragGesture.setTouchSlop(dragThreshold);
                SwipeGesture.setTouchSlop(dragThreshold * 1.5f);
                break;
            default:
                dragThreshold = 20.0f;
                DragGesture.setTouchSlop(dragThreshold);
                SwipeGesture.setTouchSlop(100.0f);
                break;
        }
    }

    /**
     * Load a list of recent feed items from cache
     *
     * @return a list of feed item objects
     */
    public static List<FeedItem> loadCachedFeed(FeedType fromType, ReturnType type) {
        List<FeedItem> feedItems = new ArrayList<>();

        String cacheKey = cacheKey(fromType);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AppState.getContext());
        // A missing key yields null, and the list is returned empty whenever no JSON array comes
        // back from it.
        String cache = preferences.getString(cacheKey, null);

        JSONArray cachedArray = JsonUtils.jsonArrayFromString(cache);
        if (cachedArray != null) {
            Logger
                    .info(TAG, LogCategory.OTHER, "fetchCachedFeeds(), cache found " + cachedArray.length() + " items");
            for (int i = 0; i < cachedArray.length(); i++) {
                JSONObject object = JsonUtils.getArrayItemOrDefault(cachedArray, i, (JSONObject) null);
                FeedItem item = null;

                // Message board entries are rebuilt as message items and ignore the ReturnType;
                // other feeds go through createItem with it.
                if (fromType == FeedType.MESSAGE_BOARD) {
                    item = FeedItemFactory.createMessageItem(object);
                } else {
                    item = FeedItemFactory.createItem(object, type);
                }

                // Entries the factory cannot turn into items are skipped, so the result may be
                // shorter than the stored array.
                if (item != null) {
                    feedItems.add(item);
                }
            }
        }

        return feedItems;
    }

    /**
     * Caches the first items of the given list.
     */
    public static void cacheFeed(List<FeedItem> feedItems, FeedType fromType) {
        // A null list or a disabled feed cache preference leaves the stored cache untouched.
        if (feedItems == null) {
            return;
        }

        if (!AppState.getAppComponent().getFeedCachePreference().isEnabled()) {
            return;
        }

        Logger
                .info(TAG, LogCategory.OTHER, "caching the feed with type:" + fromType);

        final int MAX_ITEM_LIMIT = 30;
        JSONArray feedItemsToCache = new JSONArray();
        int insertCount = 0;

        // Null and placeholder items are skipped before the limit check, so they never use up a
        // slot. For 40 items of which 5 are placeholders, the first 30 real items are saved and
        // the last 5 real items are dropped.
        for (FeedItem item : feedItems) {
            if (null == item || item.getItemType() == FeedItem.ItemType
                    .PLACEHOLDER) {
                continue;
            }

            if (insertCount >= MAX_ITEM_LIMIT) {
                break;
            }

            if (item instanceof GroupedEvent) {
                GroupedEvent groupItem = (GroupedEvent) item;

                // Clear the group url of items that have child events before caching them
                if (groupItem.getChildEvents().size() > 0) {
                    JsonUtils.putString(groupItem.getJson(), "group_url", null);
                }
            }

            insertCount++;
            feedItemsToCache.put(item.getJson());
        }

        Logger
                .info(TAG, LogCategory.OTHER, "saved " + insertCount + " items in cache");
        String cacheKey = cacheKey(fromType);

        try {
            // commit() writes synchronously and replaces whatever was stored under this type's
            // key.
            PreferenceManager
                    .getDefaultSharedPreferences(AppState.getContext())
                    .edit()
                    .putString(cacheKey, feedItemsToCache.toString())
                    .commit();
        } catch (OutOfMemoryError ooM) {
            Logger
                    .warn(TAG, LogCategory.OTHER, "Caught OOM while caching feeds " + ooM
                            .getMessage());
        }
    }

    /**
     * Gives each FeedType its own preference key, shared by cacheFeed and loadCachedFeed; since
     * all three enum values are covered, only a null type reaches the exception.
     */
    private static String cacheKey(FeedType fromType) {
        String cacheKey = null;

        if (fromType == FeedType.ACTIVITY_FEED) {
            cacheKey = "ACTIVITY_FEED_CACHED_FEED";
        } else if (fromType == FeedType.NEWS_FEED) {
            cacheKey = "NEWSFEED_CACHED_FEED";
        } else if (fromType == FeedType.MESSAGE_BOARD) {
            cacheKey = "MESSAGE_BOARD_CACHED_FEED";
        } else {
            throw new IllegalArgumentException("Unsupported type");
        }

        return cacheKey;
    }

    /**
     * Receives the results of fetchFeed and of the paging fetches in MessageBoardApi.
     */
    public interface FeedListener {
        /**
         * Called after successfully loading a feed
         *
         * @param feedPage        All the feed items, this call, are contained in a FeedPage object
         * @param refreshPosition Whether the new items should be added at the top or the bottom of
         *                        the list
         */
        public void onFeedLoaded(FeedApi.RefreshPosition refreshPosition, FeedPage feedPage);

        /**
         * Called when there was a failure to refresh the feed.
         *
         * @param error Error message to show to the user.
         */
        public void onError(String error);
    }

    public enum FeedType {NEWS_FEED, ACTIVITY_FEED, MESSAGE_BOARD}

    public enum ReturnType {data, html}

    public enum RefreshPosition {REFRESH_AT_TOP, REFRESH_AT_BOTTOM}

    /**
     * The int value, not the name, is what fetchFeed sends as the direction parameter.
     */
    public enum Direction {
        forwards(0), backwards(1);

        private final int value;

        Direction(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }
}
