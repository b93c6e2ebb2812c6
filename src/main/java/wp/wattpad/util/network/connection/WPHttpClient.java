package wp.wattpad.util.network.connection;

import java.util.List;

import wp.wattpad.models.NameValuePair;
import wp.wattpad.util.network.connection.enums.CachePolicy;
import wp.wattpad.util.network.connection.enums.HttpMethod;
import wp.wattpad.util.network.connection.enums.ResponseType;

/**
 * The web API client under the name the settings code uses; {@link ConnectionUtils} implements it.
 */
public interface WPHttpClient {

    Object execute(String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType);

    Object execute(CachePolicy cachePolicy, String url, List<? extends NameValuePair> params, HttpMethod method, ResponseType responseType);
}
