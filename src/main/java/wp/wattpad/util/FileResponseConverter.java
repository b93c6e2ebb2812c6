/*
 * Saves an OkHttp response body into a file and hands back the response headers. Factory keeps one
 * FileUtils and pairs it with a target file in each converter it creates. convert then streams the
 * body through FileUtils.writeStreamToFile.
 */
package wp.wattpad.util;

import java.io.File;
import java.io.InputStream;

import wp.wattpad.util.network.connection.converter.ResponseConverter;

public class FileResponseConverter
    implements ResponseConverter<okhttp3.Headers>
{
    public static class Factory
    {

        /**
         * Shared by every converter this factory creates.
         */
        private final FileUtils writer;

        public Factory(FileUtils writer)
        {
            this.writer = writer;
        }

        public FileResponseConverter create(File file)
        {
            return new FileResponseConverter(writer, file);
        }
    }


    private final FileUtils writer;
    private final File file;

    @Override
    public okhttp3.Headers convert(okhttp3.Response response)
    {
        return readBody(response);
    }

    public FileResponseConverter(FileUtils writer, File file)
    {
        this.writer = writer;
        this.file = file;
    }

    // saves the body to the file and returns null if that fails
    public okhttp3.Headers readBody(okhttp3.Response response)
    {
        InputStream stream = response.body().byteStream();
        return writer.writeStreamToFile(stream, file) ? response.headers() : null;
    }
}
