package wp.wattpad.util.network.connection.exceptions;

import java.util.Date;

/**
 * The server refused the request as one of too many (status 429).
 */
public class TooManyRequestsException extends ConnectionException {

    private final Date retryDate;

    /**
     * @param retryDate when the request may be sent again, or null when the server did not say.
     */
    public TooManyRequestsException(String message, Date retryDate) {
        super("TOO_MANY_REQUESTS", message, 429);
        this.retryDate = retryDate;
    }

    public Date getRetryDate() {
        return retryDate;
    }
}
