package wp.wattpad.util.network.connection.parameters;

import java.io.File;

import wp.wattpad.models.KeyValuePair;

/**
 * A file sent as one part of a multipart POST, under the parameter's name.
 */
public class FileParameter extends KeyValuePair {

    private final File file;

    public FileParameter(String name, File file) {
        super(name, file.getName());
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
