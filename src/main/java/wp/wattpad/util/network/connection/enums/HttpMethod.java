package wp.wattpad.util.network.connection.enums;

/**
 * How a request is sent: the HTTP verb, and for POST the kind of body.
 */
public enum HttpMethod {
    GET,
    POST,
    POST_JSON,
    POST_MULTIPART,
    PUT,
    DELETE
}
