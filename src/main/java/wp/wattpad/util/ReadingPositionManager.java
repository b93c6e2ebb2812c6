package wp.wattpad.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Collections;

import wp.wattpad.internal.model.stories.details.ReadingProgressDetails;
import wp.wattpad.util.db.StoryDbAdapter;
import wp.wattpad.util.db.OfflineDbActions;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * Keeps the reader's positions in the library's stories in step with the server: positions that
 * can't be sent wait in the offline queue.
 */
public class ReadingPositionManager {
    private static final String TAG = "ReadingPositionManager";
    private final StoryDbAdapter storyDb;
    private final OfflineDbActions offlineQueue;
    private final ConnectionUtils connectionUtils;

    public ReadingPositionManager(StoryDbAdapter storyDb, OfflineDbActions offlineQueue, ConnectionUtils connectionUtils) {
        this.storyDb = storyDb;
        this.offlineQueue = offlineQueue;
        this.connectionUtils = connectionUtils;
    }

    /** Positions are synced for the stories kept in the library. */
    public boolean shouldSync(String storyId) {
        return !TextUtils.isEmpty(storyId) && storyDb.hasStory(storyId);
    }

    /** Queues the position, as { storyId, partId, position }, to be sent once the connection is back. */
    public void queueOfflineSync(ReadingProgressDetails position) {
        JSONObject data = new JSONObject();
        JsonUtils.putString(data, "storyId", position.getStoryId());
        JsonUtils.putString(data, "partId", position.getCurrentPartId());
        JsonUtils.putDouble(data, "position", position.getPosition());
        offlineQueue.insertAction(TAG, OfflineDbActions.ActionType.READING_POSITIONS, data.toString());
    }

    /**
     * Sends the queued positions as ReadingPositionSyncTask sends one: one that still cannot reach
     * the server stays queued, any other is done.
     */
    public void syncOfflinePositions() {
        for (OfflineDbActions.OfflineDbAction action : offlineQueue.fetchActions(TAG, OfflineDbActions.ActionType.READING_POSITIONS)) {
            JSONObject data = JsonUtils.jsonObjectFromString(action.getData());
            try {
                new ReadingPositionUploader().upload(new ReadingProgressDetails(data.optString("storyId"), data));
            } catch (ConnectionUtilsException exception) {
                if (exception.getErrorType() == ConnectionUtilsException.ErrorType.ConnectionException) {
                    continue;
                }
            }
            offlineQueue.deleteAction(action);
        }
    }

    /**
     * The position synced on the server for the story of the given part, as { partId, position },
     * or null when there is none.
     */
    public String[] getSyncedPosition(String partId) {
        // A GET sends no form: the part goes in the query.
        String url = UrlUtils.addQueryParams(UrlManager.getSyncReadingPositionUrl(), Collections.singletonMap("id", partId));
        Object response = connectionUtils.request(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
        if (!(response instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) response;
        String syncedPartId = json.optString("part_id", null);
        String position = json.optString("position", null);
        return syncedPartId == null || position == null ? null : new String[] { syncedPartId, position };
    }
}
