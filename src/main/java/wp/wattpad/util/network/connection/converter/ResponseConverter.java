package wp.wattpad.util.network.connection.converter;

import java.io.IOException;

import okhttp3.Response;

/**
 * Turns a successful response into the value a request returns.
 */
public interface ResponseConverter<T> {

    T convert(Response response) throws IOException;
}
