/*
 * Buffers network request latencies grouped by protocol and, when the ticker's time has moved at
 * least ten seconds past the last flush, sends them as one tracking event per protocol. addRequest
 * and flush share pendingRequests under its own lock; flush takes the contents and clears the map
 * inside the lock, then builds JSON outside it. onTimestamp, called by the TimestampTicker this
 * registers with, drives the flushes. Within a protocol, latencies with the same method, route
 * path and status are merged into one list.
 */
package wp.wattpad.util.analytics.latency;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import wp.wattpad.util.JsonUtils;
import wp.wattpad.util.analytics.tracking.TrackingEventLogger;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.ApiRoutes;
import wp.wattpad.util.metrics.network.NetworkMetricsRecorder;
import wp.wattpad.util.network.connection.monitor.TimestampTicker;

public class NetworkLatencyTracker implements TimestampTicker.Listener, NetworkMetricsRecorder {
	private static final String TAG = NetworkLatencyTracker.class.getSimpleName();
	private static final long FLUSH_INTERVAL_MILLIS = 10000; // 10 seconds
	private static final int MAX_NUM_PENDING_REQUESTS = 1000;
	private final Map<Protocol, List<RequestLatency>> pendingRequests = new HashMap<>();
	private final TrackingEventLogger trackingService;
	/**
	 * Starting at 0 means the first tick at 10,000 ms or later triggers a flush.
	 */
	private long lastFlushMillis = 0;

	@Inject
	public NetworkLatencyTracker(TimestampTicker clock, TrackingEventLogger trackingService) {
		clock.addListener(this);
		this.trackingService = trackingService;
	}

	public void addRequest(RequestLatency request) {
		synchronized (pendingRequests) {
			// The cap of 1000 covers all protocols together; once reached, new requests are
			// dropped until a flush empties the map.
			int numPendingRequests = 0;
			for (List<RequestLatency> pending : pendingRequests.values()) {
				numPendingRequests += pending.size();
			}
			if (numPendingRequests >= MAX_NUM_PENDING_REQUESTS) {
				// Stop recording once too many requests are pending, so memory stays bounded.
				return;
			}
			List<RequestLatency> protocolRequests = pendingRequests.get(request.getProtocol());
			if (protocolRequests == null) {
				protocolRequests = new ArrayList<>();
				pendingRequests.put(request.getProtocol(), protocolRequests);
			}
			protocolRequests.add(request);
		}
	}

	public void flush() {
		Map<Protocol, List<RequestLatency>> tempRequests;
		synchronized (pendingRequests) {
			// With nothing pending no event is sent, but onTimestamp still moves lastFlushMillis
			// forward.
			if (pendingRequests.isEmpty()) {
				return;
			}
			// The copy keeps the existing lists, and clearing the map makes later adds create new
			// lists, so the building below never sees later entries.
			tempRequests = new HashMap<>(pendingRequests);
			pendingRequests.clear();
		}

		for (Map.Entry<Protocol, List<RequestLatency>> protocolRequests : tempRequests.entrySet()) {
			JSONObject requestData = new JSONObject();
			JsonUtils.putString(requestData, "protocol", protocolRequests.getKey().toString());

			// Merge up the latencies for measurements that have the same method, path, and status
			Map<RequestKey, List<Long>> mergedRequests = new HashMap<>();
			for (RequestLatency request : protocolRequests.getValue()) {
				// A URL with no known route is logged and skipped; if every URL is skipped, the
				// event is still sent with an empty "function_latencies" array.
				String path = ApiRoutes.findRoute(request.getUrl());
				if (path == null) {
					Logger.w(TAG, LogCategory.MANAGER, "Failed to find route for URL " + request.getUrl());
					continue;
				}

				// Example: two GETs on the same route with the same status, taking 120 and 80 ms,
				// produce one entry with latencies_ms [120, 80].
				RequestKey key = new RequestKey(request.getMethod(), path, request.getStatus());
				List<Long> latencies = mergedRequests.get(key);
				if (latencies == null) {
					latencies = new ArrayList<>();
					mergedRequests.put(key, latencies);
				}
				latencies.add(request.getLatencyMillis());
			}

			// Load all protocol data into the single event
			JSONArray functionArray = new JSONArray();
			for (Map.Entry<RequestKey, List<Long>> mergedRequest : mergedRequests.entrySet()) {
				JSONObject functionData = new JSONObject();
				JSONArray latencies = new JSONArray(mergedRequest.getValue());

				RequestKey key = mergedRequest.getKey();
				JsonUtils.putString(functionData, "method", key.getMethod());
				JsonUtils.putString(functionData, "path", key.getPath());
				JsonUtils.putString(functionData, "status", key.getStatus().toString());
				JsonUtils.putJsonArray(functionData, "latencies_ms", latencies);
				functionArray.put(functionData);
			}
			JsonUtils.putJsonArray(requestData, "function_latencies", functionArray);

			// Record the event
			trackingService.logEvent("network", null, null, "request", requestData);
		}
	}

	@Override
	public void onTimestamp(long currentTimeMillis) {
		// Example: with lastFlushMillis 0, a tick at 9,999 is skipped and one at 10,000 flushes,
		// so the next flush waits for 20,000 or later.
		if (currentTimeMillis < lastFlushMillis + FLUSH_INTERVAL_MILLIS) {
			return;
		}
		flush();
		lastFlushMillis = currentTimeMillis;
	}

	private static class RequestKey {
		private final String method;
		private final String path;
		private final RequestLatency.Status status;

		public RequestKey(String method, String path, RequestLatency.Status status) {
			this.method = method;
			this.path = path;
			this.status = status;
		}

		public String getMethod() {
			return method;
		}

		public String getPath() {
			return path;
		}

		public RequestLatency.Status getStatus() {
			return status;
		}

		@Override
		public int hashCode() {
			// The three field hashes are combined so that keys that are equal under equals() also
			// have equal hashes, as HashMap needs.
			return (method.hashCode() * 17 | (path.hashCode())) * 17 | (status.hashCode());
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof RequestKey)) {
				return false;
			}
			RequestKey other = (RequestKey) o;
			return method.equals(other.method) && path.equals(other.path) && (status == other.status);
		}
	}
}
