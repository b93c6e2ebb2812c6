/*
 * Brings a locally stored reading list up to date with the server. It pages through the list's
 * story ids and modify dates, refreshes the list's name and count, and then compares those dates
 * with the locally known stories. Up-to-date stories are kept, newer ones are queued for
 * re-download, and local stories the server no longer lists are removed unless the type is
 * SKELETON. Server ids not seen locally are queued as new. The queued ids go to the manager's
 * metadata download, along with a URL for any stories beyond them; if no local story is kept, a
 * full download of the list starts instead.
 */
package wp.wattpad.readinglist;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.ui.adapters.items.ReadingListStoryItem;
import wp.wattpad.util.DateHelper;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class UpdateReadingListStoriesTask implements Runnable {
    final ReadingListManager.StoriesDownloadListener callback;
    final String listId;
    final ReadingListManager manager;
    final List stories;
    final ReadingListManager.DownloadType type;

    UpdateReadingListStoriesTask(ReadingListManager readingListManager, String str, ReadingListManager.StoriesDownloadListener listener, List list, ReadingListManager.DownloadType downloadType) {
        this.manager = readingListManager;
        this.listId = str;
        this.callback = listener;
        this.stories = list;
        this.type = downloadType;
    }

    @Override
    public void run() {
        this.manager.prepareDownload();
        this.manager.checkDownloadState();
        String listStoriesUrl = UrlManager.getListStoriesUrl(this.listId);
        HashMap hashMap = new HashMap();
        // Only each story's id and modifyDate are requested, plus the list name and the next-page
        // URL.
        hashMap.put("limit", String.valueOf(20));
        hashMap.put("fields", "name,stories(id,modifyDate),nextUrl");
        String remainingStoriesUrl = null;
        String nextUrl = null;
        String requestUrl = UrlUtils.addQueryParams(listStoriesUrl, hashMap);
        JSONArray storiesArray = new JSONArray();
        JSONObject response = null;
        // Follows nextUrl until a page has none, appending each page's stories to storiesArray in
        // server order. A missing response or stories array aborts the whole update with an
        // invalid-response callback, and a connection error aborts it with a network-error
        // callback.
        while (true) {
            try {
                response = (JSONObject) this.manager.connectionUtils.executeRequestWithCachePolicy(CachePolicy.USE_HTTP_CACHE, requestUrl, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
                nextUrl = JsonUtils.getStringOrDefault(response, "nextUrl", (String) null);
                JSONArray pageStories = JsonUtils.getJsonArrayOrDefault(response, "stories", (JSONArray) null);
                if (response != null && pageStories != null) {
                    for (int pageStoryIndex = 0; pageStoryIndex < pageStories.length(); pageStoryIndex++) {
                        // Missing entries become empty objects, which fail the id check below and
                        // are ignored.
                        storiesArray.put(JsonUtils.getJsonObjectOrDefault(pageStories, pageStoryIndex, new JSONObject()));
                    }
                    if (nextUrl == null) {
                        break;
                    }
                    requestUrl = nextUrl;
                } else {
                    Logger.logError(ReadingListManager.TAG, LogCategory.OTHER, "Server returned invalid array of reading list stories.");
                    ThreadUtils.runOnUiThread(new InvalidStoriesResponseRunnable(this));
                    return;
                }
            } catch (ConnectionUtilsException e) {
                Logger.verbose(ReadingListManager.TAG, "updateReadingListStories", LogCategory.NETWORK, "Failed to check for updates to reading list stories due to a network error: " + e.getMessage());
                ThreadUtils.runOnUiThread(new StoriesUpdateNetworkErrorRunnable(this, e));
                return;
            }
        }
        // response now holds the last page, so the name and total are read from it. The getters
        // fall back to the stored values when those keys are absent.
        ReadingList readingList = this.manager.getReadingList(this.listId);
        if (readingList != null) {
            readingList.setName(JsonUtils.getStringOrDefault(response, "name", readingList.getName()));
            readingList.setNumStories(JsonUtils.getIntOrDefault(response, "total", readingList.getNumStories()));
            this.manager.readingListDbAdapter.updateReadingList(readingList);
        }
        List arrayList = new ArrayList(storiesArray.length());
        // Insertion order keeps the server's story order, which matters because SKELETON mode
        // takes new ids from the front of this map.
        LinkedHashMap linkedHashMap = new LinkedHashMap(storiesArray.length());
        for (int storyIndex = 0; storyIndex < storiesArray.length(); storyIndex++) {
            JSONObject storyJson = JsonUtils.getJsonObjectOrDefault(storiesArray, storyIndex, new JSONObject());
            String storyId = JsonUtils.getStringOrDefault(storyJson, "id", (String) null);
            String modifyDate = JsonUtils.getStringOrDefault(storyJson, "modifyDate", (String) null);
            // A story lacking either value stays out of the map, so the comparison below treats it
            // as no longer on the server.
            if (storyId != null && modifyDate != null) {
                linkedHashMap.put(storyId, DateHelper.parseDate(modifyDate));
            }
        }
        String logTag = ReadingListManager.TAG;
        Logger.info(logTag, "updateReadingListStories", LogCategory.OTHER, "Server returned " + linkedHashMap.size() + " storyIds belonging to reading list " + this.listId);
        HashSet hashSet = new HashSet();
        Iterator it = this.stories.iterator();
        while (it.hasNext()) {
            ReadingListStoryItem storyItem = (ReadingListStoryItem) it.next();
            // Items whose story is not in the local store are skipped here. If the server lists
            // their ids, those ids stay in the map and count as new.
            Story story = this.manager.storyService.getStoryById(storyItem.getStoryId());
            if (story != null) {
                Date date = (Date) linkedHashMap.get(story.getId());
                if (date != null) {
                    // Example: a server date of 10:05 against a local 10:00 queues the id. An
                    // equal date keeps the local story, because after() is strict.
                    if (date.after(story.getModifyDate())) {
                        hashSet.add(story.getId());
                    } else {
                        arrayList.add(story);
                    }
                    // Removing matched ids leaves only the server ids that are unknown locally,
                    // which are the new stories.
                    linkedHashMap.remove(story.getId());
                } else if (!this.type.equals(ReadingListManager.DownloadType.SKELETON)) {
                    this.manager.listStore.removeStoryFromList(this.listId, story.getId());
                }
            }
        }
        // Taken whenever no local story is kept unchanged, even if some were only changed. The
        // removals above have already happened, and returning skips the metadata step below.
        if (arrayList.size() == 0) {
            Logger.warn(logTag, "updateReadingListStories", LogCategory.OTHER, "All of the stories in the reading list have been deleted, redirecting to downloadStoriesInReadingList() to handle metadata download");
            ReadingListManager.downloadStoriesInReadingList(this.manager, this.callback, this.listId, this.type);
            return;
        }
        Logger.info(logTag, "updateReadingListStories", LogCategory.OTHER, hashSet.size() + " stories have been changed and " + linkedHashMap.size() + " stories have been added since the last sync");
        if (ReadingListManager.DownloadType.SKELETON.equals(this.type)) {
            Iterator newIdIterator = linkedHashMap.keySet().iterator();
            // SKELETON adds new ids only until kept plus queued stories reach the local item
            // count. Example: with 10 local items, 6 kept, 2 changed and 5 new ids, two new ids
            // are admitted and the other three are left for the remaining URL.
            while (hashSet.size() + arrayList.size() < this.stories.size() && newIdIterator.hasNext()) {
                hashSet.add(newIdIterator.next());
            }
        } else {
            // Every other type queues all of the new ids.
            hashSet.addAll(linkedHashMap.keySet());
        }
        // Stories beyond the ones already handled are fetched later starting at this offset.
        if (arrayList.size() + hashSet.size() < storiesArray.length()) {
            HashMap remainingParams = new HashMap();
            remainingParams.put("limit", String.valueOf(20));
            // Example: with 25 server stories, 6 kept and 4 queued, the offset is 10 and the URL
            // covers the other 15. When kept plus queued reaches the server count,
            // remainingStoriesUrl stays null.
            remainingParams.put("offset", String.valueOf(arrayList.size() + hashSet.size()));
            remainingParams.put("fields", ReadingListManager.DownloadType.SKELETON.equals(this.type) ? "nextUrl,stories(id,title,voteCount,readCount,numParts,categories,description,user,cover,modifyDate,tags)" : "nextUrl,stories(id,title,length,createDate,modifyDate,voteCount,readCount,commentCount,promoted,sponsor,language,user,description,cover,highlight_colour,completed,categories,numParts,readingPosition,deleted,dateAdded,lastPublishedPart(createDate),tags,copyright,rating,story_text_url(text),,parts(id,title,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length,voted,deleted,text_url(text),dedication,lockedContent))");
            remainingStoriesUrl = UrlUtils.addQueryParams(UrlManager.getListStoriesUrl(this.listId), remainingParams);
        }
        // The queued ids are copied into a new list for the request. The listener holds the kept
        // stories, the remaining URL, the queued set and the leftover new-id map for use once the
        // metadata arrives.
        ReadingListManager.downloadStoryMetadata(this.manager, new UpdatedStoriesMetadataListener(this, arrayList, remainingStoriesUrl, hashSet, linkedHashMap), this.listId, new ArrayList(hashSet), this.type);
    }
}
