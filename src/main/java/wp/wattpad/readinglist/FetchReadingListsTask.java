/*
 * Downloads one page of a user's reading lists from a URL on a worker thread. It parses the
 * "lists" array through the manager and posts the lists and the next-page URL to the listener on
 * the UI thread. When the user id matches the logged-in account, the page is also saved locally. A
 * connection error instead posts a failure runnable to the UI thread. The cache flag chooses
 * whether the HTTP cache may answer the request.
 */
package wp.wattpad.readinglist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class FetchReadingListsTask implements Runnable {
    final ReadingListManager manager;
    final ReadingListManager.ReadingListsListener network;
    final String url;
    final boolean useCache;
    final String userId;

    FetchReadingListsTask(ReadingListManager readingListManager, String str, boolean z, ReadingListManager.ReadingListsListener listener, String str2) {
        this.manager = readingListManager;
        this.url = str;
        this.useCache = z;
        this.network = listener;
        this.userId = str2;
    }

    @Override
    public void run() {
        Logger.info(ReadingListManager.TAG, "getReadingListsFromUrl", LogCategory.OTHER, "request is" + this.url);
        try {
            List arrayList = new ArrayList();
            // Starts as the requested URL and is replaced by the response's nextUrl. It becomes
            // null when a response has no nextUrl, and it stays the requested URL only when the
            // response itself is null.
            String str = this.url;
            JSONObject jSONObject = (JSONObject) this.manager.connectionUtils.executeRequestWithCachePolicy(this.useCache ? CachePolicy.USE_HTTP_CACHE : CachePolicy.NO_HTTP_CACHE, str, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            if (jSONObject == null) {
                Logger.info(ReadingListManager.TAG, "getReadingListsFromUrl", LogCategory.OTHER, "response was NULL");
            } else {
                // A response without a "lists" array still succeeds, with zero lists.
                JSONArray jsonArrayOrDefault = JsonUtils.getJsonArrayOrDefault(jSONObject, "lists", (JSONArray) null);
                if (jsonArrayOrDefault != null) {
                    arrayList.addAll(ReadingListManager.parseReadingLists(this.manager, jsonArrayOrDefault));
                }
                str = JsonUtils.getStringOrDefault(jSONObject, "nextUrl", (String) null);
            }
            Logger.info(ReadingListManager.TAG, "getReadingListsFromUrl", LogCategory.OTHER, "downloaded " + arrayList.size() + " lists.");
            // The listener is notified before the save below runs, so the caller can see the lists
            // before they are stored.
            ThreadUtils.runOnUiThread(new ReadingListsDownloadedRunnable(this, arrayList, str));
            // Only the logged-in user's own lists are saved locally. Pages fetched for other users
            // are passed to the listener and then discarded.
            if (this.userId.equals(this.manager.accountManager.getLoginUserName())) {
                ReadingListManager.saveReadingLists(this.manager, arrayList, this.userId, false);
            }
        } catch (ConnectionUtilsException e) {
            Logger.verbose(ReadingListManager.TAG, "getReadingListsFromUrl", LogCategory.OTHER, "ConnectionUtilsException " + e.getMessage());
            ThreadUtils.runOnUiThread(new ReadingListsDownloadFailedRunnable(this));
        }
    }
}
