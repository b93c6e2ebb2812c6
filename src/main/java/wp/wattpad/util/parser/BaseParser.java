package wp.wattpad.util.parser;

import java.io.InputStream;

import okhttp3.Response;

import wp.wattpad.util.network.connection.parsers.ResponseParser;

/**
 * A parser of a response body stream, handed to the connection client as its response parser.
 */
public abstract class BaseParser implements ResponseParser<Object> {

    public abstract Object parse(InputStream inputStream);

    public abstract void setPosition(long position);

    @Override
    public Object parseHttpResponse(Response response) {
        return parse(response.body().byteStream());
    }
}
