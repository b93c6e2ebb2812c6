/*
 * Times each request only while the NETWORK_METRICS feature is on, by wrapping the call down the
 * chain and then handing the protocol, method, URL, status and elapsed milliseconds to the
 * recorder. The flag is read on every request, so turning it on or off takes effect with the next
 * call.
 */
package wp.wattpad.util.network.connection.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import wp.wattpad.util.WpFeaturesManager;
import wp.wattpad.util.analytics.latency.RequestLatency;
import wp.wattpad.util.metrics.network.NetworkMetricsRecorder;

/**
 * While the network metrics feature is on, times each request that gets a response and hands the
 * latency to the recorder.
 */
public class MetricsInterceptor implements Interceptor {
    private final NetworkMetricsRecorder networkMetricsRecorder;
    private final WpFeaturesManager featuresManager;

    public MetricsInterceptor(NetworkMetricsRecorder networkMetricsRecorder, WpFeaturesManager featuresManager) {
        this.networkMetricsRecorder = networkMetricsRecorder;
        this.featuresManager = featuresManager;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!featuresManager.isEnabled(WpFeaturesManager.Feature.NETWORK_METRICS)) {
            return chain.proceed(request);
        }
        long start = System.nanoTime();
        // If proceed throws, the exception passes straight out and nothing is recorded for that
        // request.
        Response response = chain.proceed(request);
        // Integer division drops the remainder, so an elapsed 2,999,999 ns is recorded as 2 ms.
        long latencyMillis = (System.nanoTime() - start) / 1000000L;
        networkMetricsRecorder.addRequest(new RequestLatency(response.protocol(), request.method(), request.url().toString(),
                RequestLatency.Status.fromCode(response.code()), latencyMillis));
        return response;
    }
}
