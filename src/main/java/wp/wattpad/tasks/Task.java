package wp.wattpad.tasks;

import wp.wattpad.requests.BaseNetworkRequest;

/**
 * A legacy network task; the DownloadManager runs it like any other request.
 */
public abstract class Task extends BaseNetworkRequest {

    public Task(int priority, boolean cacheable, String key, TaskCallback callback) {
        super(priority, cacheable, key, callback);
    }
}
