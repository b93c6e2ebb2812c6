/*
 * Builds the list-by-id URL with a fields query that limits the reply to nine list fields, then
 * sends a GET that the HTTP cache may answer. The JSON object it gets back becomes a ReadingList.
 * The success and error results are wrapped in runnables that receive this task, so they can reach
 * its fields when they run.
 */
package wp.wattpad.readinglist;

import java.util.HashMap;

import org.json.JSONObject;

import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

/**
 * Fetches one reading list by id on the calling thread and posts the parsed list through
 * ThreadUtils.
 */
class ReadingListFetcher implements Runnable {
    final String listId;
    /**
     * Named fetchFlags, but it holds the callback passed to the constructor; run does not read it
     * directly.
     */
    final ReadingListManager.ReadingListCallback fetchFlags;
    final ReadingListManager manager;

    ReadingListFetcher(ReadingListManager manager, String str, ReadingListManager.ReadingListCallback callback) {
        this.manager = manager;
        this.listId = str;
        this.fetchFlags = callback;
    }

    @Override
    public void run() {
        ReadingList readingList;
        String listByIdUrl = UrlManager.getListByIdUrl(this.listId);
        HashMap hashMap = new HashMap();
        hashMap.put("fields", "user,id,action,name,numStories,featured,promoted,description,cover");
        String url = UrlUtils.addQueryParams(listByIdUrl, hashMap);
        try {
            JSONObject json = (JSONObject) this.manager.connectionUtils.executeRequest(CachePolicy.USE_HTTP_CACHE, url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            // A null reply posts nothing, so neither the success runnable nor the error runnable
            // runs for that request.
            if (json != null) {
                readingList = new ReadingList(json);
                ThreadUtils.post(new ReadingListFetched(this, readingList));
            }
        } catch (ConnectionUtilsException e) {
            // Only ConnectionUtilsException is caught here, and the exception object is handed to
            // the posted error runnable.
            ThreadUtils.post(new ReadingListFetchError(this, e));
        }
    }
}
