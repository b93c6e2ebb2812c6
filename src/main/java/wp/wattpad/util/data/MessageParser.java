package wp.wattpad.util.data;

/**
 * Reads the app's stored messages; the app module hands it to the message store and the data
 * manager. No code calls a member of it yet.
 */
public class MessageParser {
}
