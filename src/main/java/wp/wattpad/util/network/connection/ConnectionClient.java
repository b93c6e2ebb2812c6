package wp.wattpad.util.network.connection;

import java.util.List;

import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;
import wp.wattpad.util.network.connection.parsers.ResponseParser;

/**
 * The web API client under the name the legacy tasks use; {@link ConnectionUtils} implements it.
 */
public interface ConnectionClient {

    Object request(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType);

    Object requestWithBody(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType, String body);

    <T> T requestWithLoader(String url, ResponseParser<T> loader);
}
