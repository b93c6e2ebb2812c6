package wp.wattpad.util;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import wp.wattpad.requests.BaseNetworkRequest;
import wp.wattpad.requests.NetworkRequestQueue;

/**
 * Runs network requests on a few background threads, highest priority first. A request whose key
 * matches one still waiting is merged into it: the waiting one keeps the higher priority and gains
 * the new callbacks.
 */
public class DownloadManager {

    private static final int THREADS = 4;
    private static DownloadManager instance;

    private final NetworkRequestQueue downloadQueue = new NetworkRequestQueue();
    private final ThreadPoolExecutor executor;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    DownloadManager() {
        AtomicInteger count = new AtomicInteger();
        executor = new ThreadPoolExecutor(THREADS, THREADS, 30L, TimeUnit.SECONDS, downloadQueue,
                runnable -> new Thread(runnable, "Download " + count.incrementAndGet())) {
            @Override
            protected void afterExecute(Runnable runnable, Throwable thrown) {
                if (runnable instanceof BaseNetworkRequest) {
                    downloadQueue.removeRequest((BaseNetworkRequest) runnable);
                }
            }
        };
        executor.allowCoreThreadTimeOut(true);
    }

    public void enqueue(BaseNetworkRequest request) {
        if (request.getKey() != null && downloadQueue.updateRequest(request)) {
            return;
        }
        if (request.getKey() != null) {
            downloadQueue.addRequest(request);
        }
        executor.execute(request);
    }

    public void execute(BaseNetworkRequest request) {
        enqueue(request);
    }

    /**
     * Drops every request that has not started; running ones finish.
     */
    public void cancelAllDownloads() {
        downloadQueue.clear();
    }

    public NetworkRequestQueue getDownloadQueue() {
        return downloadQueue;
    }
}
