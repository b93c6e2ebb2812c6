package wp.wattpad.util.network.connection;

import okhttp3.Request;

import wp.wattpad.util.network.connection.converter.ResponseConverter;

/**
 * The web API client under the name some loaders use; {@link ConnectionUtils} implements it.
 */
public interface NetworkClient {

    <T> T execute(Request request, ResponseConverter<T> converter);
}
