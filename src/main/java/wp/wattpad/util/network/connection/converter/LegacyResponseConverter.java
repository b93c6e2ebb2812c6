/*
 * Turns an OkHttp response into the value type chosen at construction: the raw body text, or a
 * JSON object or array parsed from it. The body is read in full as a string first, then dispatched
 * on the ResponseType field.
 */
package wp.wattpad.util.network.connection.converter;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.enums.ResponseType;

public class LegacyResponseConverter
    implements ResponseConverter
{

    private final ResponseType returnType;

    public LegacyResponseConverter(ResponseType returnType)
    {
        this.returnType = returnType;
    }

    @Override
    public Object convert(Response response) throws IOException
    {
        // string() reads and closes the body, so a response can go through this converter only
        // once, and nothing else may have consumed the body beforehand.
        return convert(response.body().string(), response.headers());
    }

    /**
     * STRING and NONE both return the body unchanged, and metadata is never read. Any other
     * ResponseType throws IllegalArgumentException.
     */
    public Object convert(String body, Headers metadata)
    {
        switch (returnType)
        {
        default:
            throw new IllegalArgumentException("");

        case STRING:
            return body;

        case JSON_OBJECT:
            // Parsing is left to JsonUtils, so its handling of malformed text decides what the
            // caller gets for JSON_OBJECT and JSON_ARRAY.
            return JsonUtils.jsonObjectFromString(body);

        case JSON_ARRAY:
            return JsonUtils.jsonArrayFromString(body);

        case NONE:
            return body;
        }
    }

    @Override
    public String toString()
    {
        return (new StringBuilder("LegacyResponseConverter{returnType=")).append(returnType).append('}').toString();
    }
}
