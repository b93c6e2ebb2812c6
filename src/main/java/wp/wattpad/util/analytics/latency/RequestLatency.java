/*
 * An immutable record of one finished request, whose Status is derived from the HTTP response code
 * by fromCode.
 */
package wp.wattpad.util.analytics.latency;

import okhttp3.Protocol;

/**
 * How long one request took: its protocol, method, URL and how it ended.
 */
public class RequestLatency {
    /**
     * How the request ended, by the response code.
     */
    public enum Status {
        SUCCESS, CLIENT_ERROR, SERVER_ERROR;

        /**
         * Codes 500 and up are SERVER_ERROR, 400 to 499 CLIENT_ERROR and anything lower SUCCESS,
         * so 503 gives SERVER_ERROR, 404 CLIENT_ERROR and a 302 redirect SUCCESS.
         */
        public static Status fromCode(int code) {
            if (code >= 500) {
                return SERVER_ERROR;
            }
            return code >= 400 ? CLIENT_ERROR : SUCCESS;
        }
    }

    private final Protocol protocol;
    private final String method;
    private final String url;
    private final Status status;
    /**
     * In milliseconds, stored as the caller gives it.
     */
    private final long latencyMillis;

    public RequestLatency(Protocol protocol, String method, String url, Status status, long latencyMillis) {
        this.protocol = protocol;
        this.method = method;
        this.url = url;
        this.status = status;
        this.latencyMillis = latencyMillis;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Status getStatus() {
        return status;
    }

    public long getLatencyMillis() {
        return latencyMillis;
    }
}
