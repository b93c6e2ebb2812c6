/*
 * Reads the whole body into memory as a string, decoded by the Content-Type charset or else UTF-8.
 */
package wp.wattpad.util.network.connection.converter;

import java.io.IOException;

import okhttp3.Response;

/**
 * Gives the response body as text.
 */
public class DefaultResponseConverter implements ResponseConverter<String> {

    @Override
    public String convert(Response response) throws IOException {
        return response.body().string();
    }
}
