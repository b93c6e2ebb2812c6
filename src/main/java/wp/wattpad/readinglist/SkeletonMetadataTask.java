/*
 * Fetches story metadata for a list of story ids on a worker thread. It requests the ids from the
 * stories endpoint in batches and turns each returned JSON object into a Story. SKELETON asks for
 * the short field set, and every other download type asks for the full set including parts. Each
 * batch must succeed: the first connection error posts a failure runnable and stops. Otherwise all
 * collected stories are posted together to the UI thread.
 */
package wp.wattpad.readinglist;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.UrlUtils;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;
import wp.wattpad.util.threading.ThreadUtils;

class SkeletonMetadataTask implements Runnable {
    final ReadingListManager.StoryMetadataListener callback;
    final ReadingListManager.DownloadType downloadType;
    final List ids;
    final String listId;
    final ReadingListManager manager;
    /**
     * The same map object the caller passed in. It is written and cleared for each batch, so the
     * caller's map changes too.
     */
    final Map params;

    SkeletonMetadataTask(ReadingListManager readingListManager, List list, Map map, ReadingListManager.DownloadType type, ReadingListManager.StoryMetadataListener listener, String str) {
        this.manager = readingListManager;
        this.ids = list;
        this.params = map;
        this.downloadType = type;
        this.callback = listener;
        this.listId = str;
    }

    @Override
    public void run() {
        ArrayList arrayList = new ArrayList(this.ids.size());
        // Story ids are requested in batches of 20.
        for (int i = 0; i < Math.ceil(this.ids.size() / 20.0d); i++) {
            // Dividing by 20.0 keeps the fraction, so ceil rounds up. An empty id list runs no
            // batch and posts an empty result.
            try {
                this.params.put("fields", ReadingListManager.DownloadType.SKELETON.equals(this.downloadType) ? "nextUrl,stories(id,title,voteCount,readCount,numParts,categories,description,user,cover,modifyDate,tags)" : "nextUrl,stories(id,title,length,createDate,modifyDate,voteCount,readCount,commentCount,promoted,sponsor,language,user,description,cover,highlight_colour,completed,categories,numParts,readingPosition,deleted,dateAdded,lastPublishedPart(createDate),tags,copyright,rating,story_text_url(text),,parts(id,title,voteCount,commentCount,videoId,readCount,photoUrl,modifyDate,length,voted,deleted,text_url(text),dedication,lockedContent))");
                // For 45 ids, batches 0, 1 and 2 take the sublists [0,20), [20,40) and [40,45).
                // Math.min stops the last sublist at the list size.
                this.params.put("ids", TextUtils.join(",", this.ids.subList(i * 20, Math.min((i + 1) * 20, this.ids.size()))));
                // A response without "stories" counts as an empty batch, not an error. Null
                // entries inside the array are skipped below.
                JSONArray storiesArray = JsonUtils.getJsonArrayOrDefault((JSONObject) this.manager.connectionUtils.executeRequest(UrlUtils.addQueryParams(UrlManager.getStoriesUrl(), this.params), null, HttpMethod.GET, ResponseType.JSON_OBJECT), "stories", new JSONArray());
                for (int i2 = 0; i2 < storiesArray.length(); i2++) {
                    JSONObject storyJson = JsonUtils.getJsonObjectOrDefault(storiesArray, i2, (JSONObject) null);
                    if (storyJson != null) {
                        arrayList.add(new Story(storyJson));
                    }
                }
                // After this clear, only the fields and ids keys are put back, so any other
                // parameter the caller placed in the map is sent with the first batch only.
                this.params.clear();
            } catch (ConnectionUtilsException e) {
                String str = ReadingListManager.TAG;
                Logger.error(str, "downloadStoryMetadata", LogCategory.OTHER, "Failed to download skeleton metadata due to network error");
                // Stories already collected from earlier batches are dropped, and only the failure
                // is reported.
                ThreadUtils.runOnUiThread(new MetadataDownloadFailedRunnable(this, e));
                return;
            }
        }
        ThreadUtils.runOnUiThread(new MetadataDownloadedRunnable(this, arrayList));
    }
}
