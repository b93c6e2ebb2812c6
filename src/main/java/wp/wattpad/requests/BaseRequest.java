package wp.wattpad.requests;

/**
 * A request that the DownloadManager runs; the base of {@link NetworkRequest}.
 */
public abstract class BaseRequest extends BaseNetworkRequest {

    public BaseRequest(int priority, boolean cacheable, String key, NetworkRequestCallback callback) {
        super(priority, cacheable, key, callback);
    }
}
