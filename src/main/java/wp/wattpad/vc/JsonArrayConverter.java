package wp.wattpad.vc;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Response;
import wp.wattpad.util.network.connection.converter.ResponseConverter;

/** Reads a response body as a JSONArray; null when it is not one. */
final class JsonArrayConverter implements ResponseConverter<JSONArray> {
    static final JsonArrayConverter INSTANCE = new JsonArrayConverter();

    @Override
    public JSONArray convert(Response response) throws IOException {
        try {
            return new JSONArray(response.body().string());
        } catch (JSONException e) {
            return null;
        }
    }
}
