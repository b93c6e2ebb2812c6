package wp.wattpad.util.network.connection.enums;

/**
 * What a response body is turned into: a JSONObject, a JSONArray, or the body text.
 */
public enum ResponseType {
    JSON_OBJECT,
    JSON_ARRAY,
    STRING,
    NONE
}
