/*
 * Serves as the response handler for VAST requests. It reads the body as a string, parses it to a
 * DOM, and hands it to the wrapper parser when it has a VASTAdTagURI, otherwise to the inline
 * parser. The result is an Either holding a wrapper on the left or an inline creative on the
 * right. Null signals any failure, from an unreadable body to a parser returning null.
 */
package wp.wattpad.ads.video.vast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;

import org.w3c.dom.Document;

import wp.wattpad.util.XmlParser;
import wp.wattpad.util.functional.Either;
import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.handler.ResponseHandler;

/**
 * Transforms the String {@code Response} body to VAST {@link InlineCreative} or {@link WrapperCreative}
 */
public class VastConverter implements ResponseHandler {

    private static final String LOG_TAG = "article";

    private final InlineVastParser inlineParser;
    private final WrapperVastParser wrapperParser;
    private final XmlParser xmlParser;

    @Override
    public Object handle(Response response) {
        return convert(response);
    }

    public VastConverter(InlineVastParser inlineParser, WrapperVastParser wrapperParser, XmlParser xmlParser) {
        this.inlineParser = inlineParser;
        this.wrapperParser = wrapperParser;
        this.xmlParser = xmlParser;
    }

    public Either<WrapperCreative, InlineCreative> convert(Response response) {
        String vast = null;
        try {
            // An IOException leaves vast null, which the check below turns into a null result
            // without logging anything.
            vast = response.body().string();
        } catch (IOException e) {
        }

        if (vast == null) {
            return null;
        }

        // getBytes uses the default charset. The stream is closed in finally whichever branch
        // returns.
        InputStream stream = new ByteArrayInputStream(vast.getBytes());

        try {
            Document doc = xmlParser.parseDocument(stream);

            if (doc == null) {
                return null;
            }

            if (wrapperParser.isWrapper(doc)) {
                WrapperCreative wrapper = wrapperParser.parse(vast, doc);

                return wrapper != null ? Either.left(wrapper) : null;
            }

            InlineCreative inline = inlineParser.parse(vast, doc);
            return inline != null ? Either.right(inline) : null;

        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                Logger.error(LOG_TAG, "convert", LogCategory.OTHER, "Failed to close stream");
            }
        }
    }
}
