/*
 * Calls the web API through the app's ConnectionUtils and checks three outcomes. A JSON array is
 * read successfully. A path that is not served raises ConnectionException with an error code. A
 * refused login raises ServerSideErrorException carrying the server's code and message.
 */
package wp.wattpad.util.network.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import wp.wattpad.AppState;
import wp.wattpad.WebApiTest;
import wp.wattpad.models.KeyValuePair;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connection.exceptions.ServerSideErrorException;

@RunWith(RobolectricTestRunner.class)
public class ConnectionUtilsTest extends WebApiTest {
    @Test
    public void requestsReachTheWebApiAndAMissingResourceFails() {
        ConnectionUtils connectionUtils = AppState.getAppComponent().connectionUtils();
        // ResponseType.JSON_ARRAY makes the result a JSONArray, hence the cast, and NO_HTTP_CACHE
        // is the cache policy that executeRequest asks for.
        JSONArray categories = (JSONArray) connectionUtils.executeRequest(CachePolicy.NO_HTTP_CACHE,
                UrlManager.getCategoriesUrl(), null, HttpMethod.GET, ResponseType.JSON_ARRAY);
        // optString gives an empty string for a missing name, so a wrong shape fails the
        // comparison.
        assertEquals("Teen Fiction", categories.optJSONObject(0).optString("name"));
        try {
            // request takes no cache policy, unlike executeRequest, and this story path is one the
            // test expects the web API not to serve.
            connectionUtils.request(UrlManager.getStoryDetailsUrl("1"), null, HttpMethod.GET, ResponseType.JSON_OBJECT);
            fail("a path the web API does not serve must fail");
        } catch (ConnectionException e) {
            // The missing resource is reported through the error code string, not as a server-side
            // error.
            assertEquals("RESOURCE_NOT_FOUND", e.getErrorCode());
        }
    }

    @Test
    public void anErrorTheServerAnswersCarriesItsMessage() {
        try {
            // The form fields are sent as key-value pairs with POST, and a wrong password must
            // make the server answer with an error body.
            AppState.getAppComponent().connectionUtils().request(UrlManager.getSessionsUrl(),
                    Arrays.asList(new KeyValuePair("type", "wattpad"), new KeyValuePair("username", "reader1"),
                            new KeyValuePair("password", "wrong")),
                    HttpMethod.POST, ResponseType.JSON_OBJECT);
            fail("a wrong password must be refused");
        } catch (ServerSideErrorException e) {
            // getServerError holds the numeric code from the response, and the exception's message
            // is the server's text.
            assertEquals(1000, e.getServerError().getErrorCode());
            assertEquals("The username or password is incorrect.", e.getMessage());
        }
    }
}
