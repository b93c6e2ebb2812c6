package wp.wattpad.util;

import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.exceptions.ConnectionException;

/**
 * Checks one sign-up field against the server.
 */
public final class ValidationUtils {

    private ValidationUtils() {
    }

    /**
     * Asks the server whether the value is acceptable for the field ("email", "username" or
     * "password"). Returns when it is; otherwise throws with the server's message as the reason.
     */
    public static void validateField(String field, String value) throws ConnectionException {
        String url = UrlUtils.addQueryParams(UrlManager.getValidateUsersUrl(), Collections.singletonMap(field, value));
        AppState.getAppComponent().connectionUtils().executeRequest(url, null, HttpMethod.GET, ResponseType.JSON_OBJECT);
    }
}
