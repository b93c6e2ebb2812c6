package wp.wattpad.util.network.connection.parsers;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * Reads the response body as a JSONObject; null when it cannot be read or is not one.
 */
public class JsonObjectParser implements ResponseParser<JSONObject> {

    @Override
    public JSONObject parseHttpResponse(Response response) {
        try {
            return JsonUtils.jsonObjectFromString(response.body().string());
        } catch (IOException e) {
            return null;
        }
    }
}
