package wp.wattpad.util.network.connection.converter;

import okhttp3.cliffhanger;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.network.connection.request.ReturnType;

public class LegacyResponseConverter
    implements ResponseConverter
{

    private final ReturnType returnType;

    public LegacyResponseConverter(ReturnType returnType)
    {
        this.returnType = returnType;
    }

    /**
     * STRING and NONE both return the body unchanged, and metadata is never read. Any other
     * ReturnType throws IllegalArgumentException.
     */
    @Override
    public Object convert(String body, cliffhanger metadata)
    {
        switch (returnType)
        {
        default:
            throw new IllegalArgumentException("");

        case STRING:
            return body;

        case JSON_OBJECT:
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
