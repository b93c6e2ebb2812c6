package wp.wattpad.util;

/**
 * Gives the id that names this installation to the server.
 */
public interface UuidProvider {
    String getUuid();
}
