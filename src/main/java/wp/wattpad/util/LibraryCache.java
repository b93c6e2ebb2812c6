package wp.wattpad.util;

import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * The logged-in user's library on the server: adds and removes one story. A failed request throws
 * a {@link ConnectionException}, and the caller keeps the change for a later sync.
 */
public class LibraryCache {

    public void addStory(String storyId) throws ConnectionException {
        String url = UrlManager.getUserLibraryStoriesUrl(userName(), storyId);
        AppState.getAppComponent().connectionUtils().executeRequest(url,
                Collections.singletonList(new KeyValuePair("stories", storyId)), HttpMethod.POST, ResponseType.JSON_OBJECT);
    }

    public void removeStory(String storyId) throws ConnectionException {
        String url = UrlManager.getUserLibraryStoriesUrl(userName(), storyId);
        AppState.getAppComponent().connectionUtils().executeRequest(url, null, HttpMethod.DELETE, ResponseType.JSON_OBJECT);
    }

    private static String userName() {
        String userName = AppState.getAppComponent().accountManager().getLoginUserName();
        if (userName == null) {
            throw new ConnectionException("NOT_LOGGED_IN");
        }
        return userName;
    }
}
