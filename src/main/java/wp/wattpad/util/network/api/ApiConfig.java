package wp.wattpad.util.network.api;

import wp.wattpad.util.network.connection.RequestFactory;

/**
 * The web API client's request settings: the requests are built on the given base address.
 */
public class ApiConfig extends RequestFactory {

    public ApiConfig(String baseUrl) {
        super(baseUrl);
    }
}
