package wp.wattpad.util.network.connectionutils.exceptions;

import wp.wattpad.util.network.connection.exceptions.ConnectionException;
import wp.wattpad.util.network.connectionutils.responses.ResponseData;

/**
 * The server answered a download token request without a token.
 */
public class TokenMissingException extends ConnectionException {

    public TokenMissingException(ResponseData response) {
        super("TOKEN_MISSING", "No download token in response: " + response, -1);
    }
}
