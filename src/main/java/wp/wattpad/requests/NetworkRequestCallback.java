package wp.wattpad.requests;

/**
 * Told the result of a request run by the DownloadManager.
 */
public interface NetworkRequestCallback {

    void onSuccess(Object result);

    void onFailure(Object error);
}
