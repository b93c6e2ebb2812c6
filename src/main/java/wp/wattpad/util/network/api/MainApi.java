package wp.wattpad.util.network.api;

import okhttp3.Call;
import okhttp3.Request;

import wp.wattpad.util.network.connection.ConnectionUtils;
import wp.wattpad.util.network.connection.exceptions.ErrorHandler;

/**
 * The client for the app's web API as the network module makes it: the connection utils on the
 * API call factory, with each form request's parameters logged as it goes out.
 */
public class MainApi extends ConnectionUtils {

    /**
     * The address the API requests are built on: the website base in production.
     */
    public static final String DEFAULT_CONFIG = "https://www.storyapp.example";

    private final RequestLogger logger;
    private final DeviceInfo deviceInfo;

    public MainApi(ApiConfig config, Call.Factory client, ErrorHandler requestErrorInterceptor, RequestLogger logger, DeviceInfo deviceInfo) {
        super(client, config, requestErrorInterceptor);
        this.logger = logger;
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected void onSend(Request request) {
        logger.logRequestBody(request);
    }
}
