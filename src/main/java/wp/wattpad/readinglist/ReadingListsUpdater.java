/*
 * Refreshes a user's stored reading lists against the server on the calling thread. It first
 * pushes queued offline list creations, story additions, story removals and list removals, then
 * reads the stored lists; if none are stored, it hands off to a full server fetch. Otherwise it
 * pages through the user's lists and merges each server entry with the stored list of the same id,
 * or downloads the lists it does not have. It then posts an UpdateListsResult with the merged
 * order and a next-page URL. Finally it either replaces the stored lists in one call or applies
 * removals, inserts and the new order.
 */
package wp.wattpad.readinglist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class ReadingListsUpdater implements Runnable {
    /**
     * Named fetchFlags; it holds the listener that is passed on to fetchReadingListsFromServer
     * when nothing is stored.
     */
    final ReadingListManager.ReadingListsListener fetchFlags;
    /**
     * Query parameters for the first page; run writes fields and offset back into this same map,
     * so the map must be mutable.
     */
    final Map queryParams;
    final boolean refreshNumStories;
    final String userId;
    final ReadingListManager manager;

    ReadingListsUpdater(ReadingListManager manager, String userId, ReadingListManager.ReadingListsListener fetchFlags, Map queryParams, boolean refreshNumStories) {
        this.manager = manager;
        this.userId = userId;
        this.fetchFlags = fetchFlags;
        this.queryParams = queryParams;
        this.refreshNumStories = refreshNumStories;
    }

    @Override
    public void run() {
        this.manager.syncOfflineListCreations();
        this.manager.syncOfflineStoryAdditions();
        this.manager.syncOfflineStoryRemovals();
        this.manager.syncOfflineListRemovals();
        List<ReadingList> lists = this.manager.getStoredReadingLists(this.userId);
        // An empty store leaves nothing to merge, so the full fetch takes over and this task posts
        // no UpdateListsResult itself.
        if (lists.size() == 0) {
            this.manager.fetchReadingListsFromServer(this.userId, this.fetchFlags, true);
            return;
        }
        // Used as a flag: it is set to 1 when any stored list's name, cover or story count differs
        // from the server's.
        int newListsCreated = 0;
        JSONArray listsJson = new JSONArray();
        String list = UrlManager.getUserListsUrl(this.userId);
        String pageUrl = UrlUtils.addQueryParams(list, this.queryParams);
        // Stops when there is no nextUrl, or when at least as many lists as are stored have been
        // collected, unless refreshNumStories is set. For example, 12 stored lists and pages of 10
        // take two pages. pageUrl then still holds the next URL.
        while (true) {
            try {
                JSONObject rootObj = (JSONObject) this.manager.connectionUtils.executeRequest(CachePolicy.USE_HTTP_CACHE, pageUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                pageUrl = JsonUtils.getStringOrDefault(rootObj, "nextUrl", (String) null);
                JSONArray rl = JsonUtils.getJsonArrayOrDefault(rootObj, "lists", new JSONArray());
                for (int j = 0; j < rl.length(); j++) {
                    // Entries that are not objects become empty objects here, and the merge below
                    // skips them because they have no id.
                    listsJson.put(JsonUtils.getJsonObjectOrDefault(rl, j, new JSONObject()));
                }
                if (pageUrl == null || (listsJson.length() >= lists.size() && !this.refreshNumStories)) {
                    break;
                }
            } catch (ConnectionUtilsException exception) {
                // A connection failure on any page discards every page read so far, posts
                // UpdateListsFailure and returns before any stored list is touched.
                Logger.w(ReadingListManager.LOG_TAG, "updateReadingLists", LogCategory.NETWORK, "Failed to check for updates to reading lists due to connection error: " + exception.getMessage());
                ThreadUtils.post(new UpdateListsFailure(this));
                return;
            }
        }
        Logger.i(ReadingListManager.LOG_TAG, "updateReadingLists", LogCategory.OTHER, "retrieved " + listsJson.length() + " skeleton reading lists from the server.");
        List<ReadingList> readingListList = new ArrayList<>(listsJson.length());
        List<ReadingList> newLists = new ArrayList<>();
        // Despite its name, this map is filled with the stored lists keyed by id. After the merge
        // it holds only the stored lists that no fetched server entry matched.
        Map<String, ReadingList> serverReadingListMap = new HashMap<>(lists.size());
        for (ReadingList storedList : lists) {
            serverReadingListMap.put(storedList.getId(), storedList);
        }
        for (int listIndex = 0; listIndex < listsJson.length(); listIndex++) {
            JSONObject serverListJson = JsonUtils.getJsonObjectOrDefault(listsJson, listIndex, new JSONObject());
            String id = JsonUtils.getStringOrDefault(serverListJson, "id", (String) null);
            if (id == null) {
                Logger.w(ReadingListManager.LOG_TAG, "updateReadingLists", LogCategory.OTHER, "skeleton story object did not contain a valid id: " + serverListJson);
            } else {
                // remove is used instead of get, so if an id appears twice in the server pages,
                // its second entry is treated as a new list and downloaded.
                ReadingList existingReadingList = serverReadingListMap.remove(id);
                if (existingReadingList == null) {
                    try {
                        // A list that is not stored locally gets a second request for its featured
                        // flag and owner. These are merged into the page JSON before the
                        // ReadingList is built, and this request passes no cache policy.
                        String listUrl = UrlUtils.addQueryParams(UrlManager.getListByIdUrl(id), (Map<String, String>) new HashMap<String, String>() {
                            {
                                put("fields", "user,featured");
                            }
                        });
                        JSONObject listRoot = (JSONObject) this.manager.connectionUtils.executeRequest(listUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                        JsonUtils.putBoolean(serverListJson, "featured", JsonUtils.getBooleanOrDefault(listRoot, "featured", false));
                        JsonUtils.putJsonObject(serverListJson, "user", JsonUtils.getJsonObjectOrDefault(listRoot, "user", (JSONObject) null));
                        ReadingList newReadingList = new ReadingList(serverListJson);
                        newLists.add(newReadingList);
                        readingListList.add(newReadingList);
                    } catch (ConnectionUtilsException exception) {
                        Logger.e(ReadingListManager.LOG_TAG, "updateReadingLists", LogCategory.NETWORK, "An error occurred trying to download reading list with id " + id);
                    }
                } else {
                    // A server field that is missing falls back to the stored value, so it never
                    // counts as a change.
                    String name = JsonUtils.getStringOrDefault(serverListJson, "name", existingReadingList.getName());
                    String coverUrl = JsonUtils.getStringOrDefault(serverListJson, "cover", existingReadingList.getCoverUrl());
                    int numStories = JsonUtils.getIntOrDefault(serverListJson, "numStories", existingReadingList.getNumStories());
                    // Example: a stored count of 5 and a server numStories of 6 mark a change, and
                    // the stored object is updated in place. Objects.equals lets two null cover
                    // URLs compare as equal.
                    if (numStories != existingReadingList.getNumStories() || !name.equals(existingReadingList.getName()) || !java.util.Objects.equals(coverUrl, existingReadingList.getCoverUrl())) {
                        newListsCreated = 1;
                        existingReadingList.setName(name);
                        existingReadingList.setCoverUrl(coverUrl);
                        existingReadingList.setNumStories(numStories);
                    }
                    readingListList.add(existingReadingList);
                }
            }
        }
        Logger.v(ReadingListManager.LOG_TAG, "updateReadingLists", LogCategory.OTHER, "found " + newLists.size() + " new lists.");
        // This mutates the caller's map. The offset equals the number of server entries read, so
        // with 23 read the next page starts at offset 23.
        this.queryParams.put("fields", "lists(user,id,action,name,numStories,featured,promoted,description,cover),nextUrl");
        this.queryParams.put("offset", String.valueOf(listsJson.length()));
        // A next-page URL is built only when the last fetched page reported a nextUrl. It is
        // rebuilt from the user-lists URL and the updated map, not taken from that nextUrl.
        String nextPageUrl = pageUrl != null ? UrlUtils.addQueryParams(UrlManager.getUserListsUrl(this.userId), this.queryParams) : null;
        // The result is posted before any of the storage writes below.
        ThreadUtils.post(new UpdateListsResult(this, readingListList, nextPageUrl));
        // When some metadata changed, readingListList goes to replaceStoredReadingLists in one
        // call, and the per-list removals, inserts and order save below are skipped.
        if (newListsCreated != 0) {
            Logger.i(ReadingListManager.LOG_TAG, "updateReadingLists", LogCategory.PERSISTENCE, "found some lists with conflicting metadata, replacing db contents with server lists");
            this.manager.replaceStoredReadingLists(readingListList, this.userId, true);
            return;
        }
        // With no change, the stored lists left in the map are removed, the new lists are stored,
        // and then the merged order is saved.
        for (Map.Entry<String, ReadingList> entry : serverReadingListMap.entrySet()) {
            this.manager.removeStoredReadingList(entry.getValue());
        }
        for (ReadingList newReadingList : newLists) {
            this.manager.storeReadingList(newReadingList);
        }
        this.manager.saveReadingListOrder(readingListList, this.userId);
    }
}
