package wp.wattpad.util.network.connection;

import java.util.List;

import okhttp3.Request;

import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.network.connection.converter.ResponseConverter;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * The web API client under the name the account code uses; {@link ConnectionUtils} implements it.
 */
public interface ApiClient extends ConnectionClient {

    <T> T execute(Request request, ResponseConverter<T> converter);

    Object executeRequest(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType);
}
