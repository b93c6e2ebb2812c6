package wp.wattpad.util.network.connection.exceptions;

/**
 * The server answered, but not with what the request expects; the message is shown to the user.
 */
public class ServerErrorException extends ConnectionException {

    public ServerErrorException(String message) {
        super("SERVER_ERROR", message, -1);
    }
}
