package wp.wattpad.util.network.connectionutils.responses;

/**
 * The body of a server response, kept to tell of an unexpected answer.
 */
public class ResponseData {

    private final String body;

    public ResponseData(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return body;
    }
}
