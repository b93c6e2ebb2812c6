package wp.wattpad.util;

import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * The signed-in user's votes on parts, on the web API. A failure throws a
 * ConnectionUtilsException.
 */
public class VoteApi {

    public void vote(String partId) {
        send(partId, HttpMethod.POST);
    }

    public void unvote(String partId) {
        send(partId, HttpMethod.DELETE);
    }

    private void send(String partId, HttpMethod method) {
        AppState.getAppComponent().connectionUtils().executeRequest(UrlManager.getStoryPartUrl(partId) + "/votes",
                Collections.emptyList(), method, ResponseType.JSON_OBJECT);
    }
}
