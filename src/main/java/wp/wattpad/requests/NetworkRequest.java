package wp.wattpad.requests;

/**
 * A web API request whose result goes to a {@link NetworkRequestCallback}.
 */
public abstract class NetworkRequest extends BaseRequest {

    public NetworkRequest(int priority, boolean cacheable, String key, NetworkRequestCallback callback) {
        super(priority, cacheable, key, callback);
    }
}
