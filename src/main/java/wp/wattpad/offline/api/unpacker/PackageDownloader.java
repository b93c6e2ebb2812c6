/*
 * Downloads an archive from a URL and unpacks it into a named subdirectory of the cache directory,
 * emitting that directory as a Single; the work is done by DownloadArchiveOnSubscribe, which reads
 * the private fields through the static getters.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.Single;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;

import wp.wattpad.util.FileUtils;
import wp.wattpad.util.network.connection.ConnectionUtils;

/**
 * Downloads archives into directories inside [cacheDirectory]
 */
public class PackageDownloader {
    private final ConnectionUtils connectionUtils;
    private final FileUtils fileUtils;
    /**
     * Root for every download; tempDirectory names are resolved relative to it.
     */
    private final File cacheDirectory;

    public PackageDownloader(ConnectionUtils connectionUtils, FileUtils fileUtils, File cacheDirectory) {
        Intrinsics.checkParameterIsNotNull(connectionUtils, "connectionUtils");
        Intrinsics.checkParameterIsNotNull(fileUtils, "fileUtils");
        Intrinsics.checkParameterIsNotNull(cacheDirectory, "cacheDirectory");
        this.connectionUtils = connectionUtils;
        this.fileUtils = fileUtils;
        this.cacheDirectory = cacheDirectory;
    }

    public static final File getCacheDirectory(PackageDownloader downloader) {
        return downloader.cacheDirectory;
    }

    public static final ConnectionUtils getConnectionUtils(PackageDownloader downloader) {
        return downloader.connectionUtils;
    }

    public static final FileUtils getFileUtils(PackageDownloader downloader) {
        return downloader.fileUtils;
    }

    public Single<File> download(HttpUrl url, String tempDirectory) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(tempDirectory, "tempDirectory");
        // Nothing is requested until subscription, and every subscription repeats the download;
        // callers that reuse a tempDirectory name share the same folder.
        Single<File> report = Single.create(new DownloadArchiveOnSubscribe(this, tempDirectory, url));
        Intrinsics.checkExpressionValueIsNotNull(report, "Single.create { emitter \u2026)\n            }\n        }");
        return report;
    }
}
