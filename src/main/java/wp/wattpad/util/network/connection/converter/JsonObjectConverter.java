package wp.wattpad.util.network.connection.converter;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;

/**
 * Gives the response body as a JSONObject, or null when it is not one.
 */
public class JsonObjectConverter implements ResponseConverter<JSONObject> {

    @Override
    public JSONObject convert(Response response) throws IOException {
        return JsonUtils.jsonObjectFromString(response.body().string());
    }
}
