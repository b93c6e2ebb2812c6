package wp.wattpad.readinglist;

import java.util.Collections;

import wp.wattpad.models.BasicNameValuePair;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.db.StoriesListDbAdapter;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionUtilsException;

/**
 * The user's reading lists: which stories each list holds, kept in the story list store and sent
 * to the server.
 */
public class ReadingListManager {
    public static final String TAG = "ReadingListManager";

    private final ConnectionUtils connectionUtils;
    private final StoriesListDbAdapter listStore;

    public ReadingListManager(ConnectionUtils connectionUtils, StoriesListDbAdapter listStore) {
        this.connectionUtils = connectionUtils;
        this.listStore = listStore;
    }

    /**
     * Adds the story to the list here and on the server; a failed request is logged, and reported
     * as an error too when asked to.
     */
    public void addStoryToList(String storyId, String listId, boolean reportFailure) {
        listStore.addStoryToList(listId, storyId);
        try {
            connectionUtils.executeRequest(UrlManager.getListStoriesUrl(listId),
                    Collections.singletonList(new BasicNameValuePair("stories", storyId)), HttpMethod.POST, ResponseType.JSON_OBJECT);
        } catch (ConnectionUtilsException e) {
            String message = "addStoryToList() " + storyId + " to " + listId + " failed: " + e.getMessage();
            if (reportFailure) {
                Logger.error(TAG, LogCategory.MANAGER, message);
            } else {
                Logger.warn(TAG, LogCategory.MANAGER, message);
            }
        }
    }

    public void removeStoryFromList(String storyId, String listId) {
        listStore.removeStoryFromList(listId, storyId);
        try {
            connectionUtils.executeRequest(UrlManager.getListStoriesUrl(listId) + "/" + storyId, null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
        } catch (ConnectionUtilsException e) {
            Logger.warn(TAG, LogCategory.MANAGER, "removeStoryFromList() " + storyId + " from " + listId + " failed: " + e.getMessage());
        }
    }
}
