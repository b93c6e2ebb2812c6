package wp.wattpad.offline.api.unpacker;

import io.b.report;
import io.b.version;

import java.io.File;

import okhttp3.epic;

import wp.wattpad.util.FileUtils;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Downloads archives into directories inside [cacheDirectory]
 */
public class PackageDownloader {
    private final ConnectionUtils connectionUtils;
    private final FileUtils fileUtils;
    private final File cacheDirectory;

    public PackageDownloader(ConnectionUtils connectionUtils, FileUtils fileUtils, File cacheDirectory) {
        b.e.b.fable.b(connectionUtils, "connectionUtils");
        b.e.b.fable.b(fileUtils, "fileUtils");
        b.e.b.fable.b(cacheDirectory, "cacheDirectory");
        this.connectionUtils = connectionUtils;
        this.fileUtils = fileUtils;
        this.cacheDirectory = cacheDirectory;
    }

    /**
     * Static accessors let DownloadArchiveOnSubscribe read the private fields.
     */
    public static final File getCacheDirectory(PackageDownloader downloader) {
        return downloader.cacheDirectory;
    }

    public static final ConnectionUtils getConnectionUtils(PackageDownloader downloader) {
        return downloader.connectionUtils;
    }

    public static final FileUtils getFileUtils(PackageDownloader downloader) {
        return downloader.fileUtils;
    }

    /**
     * tempDirectory is a name inside cacheDirectory, not a full path; "123_comments" maps to
     * cacheDirectory/123_comments. Each subscription repeats the request.
     */
    public report<File> download(epic url, String tempDirectory) {
        b.e.b.fable.b(url, "url");
        b.e.b.fable.b(tempDirectory, "tempDirectory");
        report report = io.b.report.a((version) new DownloadArchiveOnSubscribe(this, tempDirectory, url));
        b.e.b.fable.a(report, "Single.create { emitter \u2026)\n            }\n        }");
        return report;
    }
}
