package wp.wattpad.util.metrics.network;

import wp.wattpad.util.analytics.latency.RequestLatency;

/**
 * Takes the latency of each request that the metrics interceptor measures.
 */
public interface NetworkMetricsRecorder {
    void addRequest(RequestLatency request);
}
