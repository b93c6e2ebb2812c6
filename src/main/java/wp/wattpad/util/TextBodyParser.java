package wp.wattpad.util;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipInputStream;

import okhttp3.Response;

import wp.wattpad.util.logger.LogCategory;
import wp.wattpad.util.logger.Logger;
import wp.wattpad.util.network.connection.parsers.BodyParser;

/**
 * Writes the text of a zipped text response (one entry) to a file. Gives the response, or null
 * when the text could not be written.
 */
public class TextBodyParser implements BodyParser<Response> {

    private final FileUtils fileUtils;
    private final File file;

    public TextBodyParser(FileUtils fileUtils, File file) {
        this.fileUtils = fileUtils;
        this.file = file;
    }

    @Override
    public Response parseHttpResponse(Response response) {
        ZipInputStream in = new ZipInputStream(response.body().byteStream());
        try {
            if (in.getNextEntry() == null) {
                in.close();
                return null;
            }
        } catch (IOException e) {
            Logger.logException("TextBodyParser", LogCategory.NETWORK, "Unreadable text archive for " + file, e, false);
            try {
                in.close();
            } catch (IOException ignored) {
            }
            return null;
        }
        return fileUtils.writeStreamToFile(in, file) ? response : null;
    }
}
