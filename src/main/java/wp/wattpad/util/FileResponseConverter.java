package wp.wattpad.util;

import java.io.File;
import java.io.InputStream;

import wp.wattpad.util.network.connection.converter.ResponseConverter;

/**
 * Converts a response by writing its body into the file given at construction.
 */
public class FileResponseConverter
    implements ResponseConverter
{
    /**
     * Holds one writer and binds a new converter to each target file.
     */
    public static class Factory
    {

        private final FileStreamWriter writer;

        public Factory(FileStreamWriter writer)
        {
            this.writer = writer;
        }

        public FileResponseConverter create(File file)
        {
            return new FileResponseConverter(writer, file);
        }
    }


    private final FileStreamWriter writer;
    private final File file;

    @Override
    public Object convert(okhttp3.serial response)
    {
        return readBody(response);
    }

    public FileResponseConverter(FileStreamWriter writer, File file)
    {
        this.writer = writer;
        this.file = file;
    }

    // saves the body to the file and returns null if that fails
    public okhttp3.cliffhanger readBody(okhttp3.serial response)
    {
        InputStream stream = response.h().d();
        return writer.writeStreamToFile(stream, file) ? response.g() : null;
    }
}
