package wp.wattpad.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

/**
 * Reads a file as characters through a byte buffer of the given size, so a short read of a large
 * file does not fill a default-sized buffer.
 */
public class SizedFileReader extends InputStreamReader {
    public SizedFileReader(File file, int bufferSize) throws FileNotFoundException {
        super(new BufferedInputStream(new FileInputStream(file), bufferSize));
    }
}
