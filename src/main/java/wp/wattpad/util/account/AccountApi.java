package wp.wattpad.util.account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import wp.wattpad.models.RequestParameter;
import wp.wattpad.util.UrlManager;
import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * The logged-in user's profile on the server. Each update sends only the fields given (null ones
 * are left as they are) and answers with the user's record as the server keeps it. Blocks on the
 * network; a failure throws a ConnectionException.
 */
public class AccountApi {
    private final ConnectionUtils connectionUtils;
    private final AccountManager accountManager;

    public AccountApi(ConnectionUtils connectionUtils, AccountManager accountManager) {
        this.connectionUtils = connectionUtils;
        this.accountManager = accountManager;
    }

    public JSONObject updateProfile(String description, String location, String genderCode, String birthdate) {
        return update("description", description, "location", location, "genderCode", genderCode, "birthdate", birthdate);
    }

    /** Sends the image's encoded bytes as the user's avatar. */
    public JSONObject updateAvatar(String base64Image) {
        return update("avatar", base64Image);
    }

    private JSONObject update(String... namesAndValues) {
        List<RequestParameter> parameters = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                parameters.add(new RequestParameter(namesAndValues[i], namesAndValues[i + 1]));
            }
        }
        return (JSONObject) connectionUtils.request(UrlManager.getUserByNameUrl(accountManager.getLoginUserName()),
                parameters, HttpMethod.PUT, ResponseType.JSON_OBJECT);
    }
}
