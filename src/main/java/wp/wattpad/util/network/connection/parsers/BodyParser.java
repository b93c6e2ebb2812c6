package wp.wattpad.util.network.connection.parsers;

/**
 * A parser that consumes the response body, such as one that writes it to a file.
 */
public interface BodyParser<T> extends ResponseParser<T> {
}
