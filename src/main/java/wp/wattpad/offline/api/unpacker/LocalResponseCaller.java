package wp.wattpad.offline.api.unpacker;

import java.io.File;

import wp.wattpad.util.FileUtils;

/**
 * Keeps response bodies downloaded ahead of time, one file per request URL in [directory], so the
 * request can be answered without the network.
 */
public class LocalResponseCaller {

    private final FileUtils fileUtils;
    private final File directory;

    public LocalResponseCaller(FileUtils fileUtils, File directory) {
        this.fileUtils = fileUtils;
        this.directory = directory;
    }

    /** Stores a copy of the file as the response to url. */
    public boolean storeResponse(String url, File body) {
        directory.mkdirs();
        return fileUtils.copyFile(body, fileFor(url));
    }

    /** The stored response body for url, or null when there is none. */
    public String getResponse(String url) {
        File file = fileFor(url);
        return file.exists() ? fileUtils.readFileContents(file) : null;
    }

    public void removeResponse(String url) {
        fileFor(url).delete();
    }

    private File fileFor(String url) {
        return new File(directory, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }
}
