package wp.wattpad.util;

import java.io.File;

import okhttp3.Response;

import wp.wattpad.util.network.connection.parsers.BodyParser;

/**
 * Extracts a zip response body into a directory. Gives the response, or null when nothing could
 * be extracted.
 */
public class ZipBodyParser implements BodyParser<Response> {

    private final FileUtils fileUtils;
    private final File directory;

    public ZipBodyParser(FileUtils fileUtils, File directory) {
        this.fileUtils = fileUtils;
        this.directory = directory;
    }

    @Override
    public Response parseHttpResponse(Response response) {
        return fileUtils.extractZip(response.body().byteStream(), directory) ? response : null;
    }
}
