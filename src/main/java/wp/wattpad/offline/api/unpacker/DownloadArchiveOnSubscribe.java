/*
 * Runs one blocking download when the Single is subscribed: makes sure the
 * cacheDirectory/tempDirectory folder exists, streams the response through ZipBodyParser into it,
 * and emits that directory, or an error when no response comes back.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import wp.wattpad.util.ZipBodyParser;

/**
 * Downloads the archive indicated by [url] into a directory in the cache
 * @property url The URL of the archive
 */
final class DownloadArchiveOnSubscribe implements SingleOnSubscribe<File> {
    final PackageDownloader downloader;
    final String tempDirectory;
    final HttpUrl url;

    DownloadArchiveOnSubscribe(PackageDownloader downloader, String str, HttpUrl packageUrl) {
        this.downloader = downloader;
        this.tempDirectory = str;
        this.url = packageUrl;
    }

     @Override
     public final void subscribe(SingleEmitter<File> emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
         File file = new File(PackageDownloader.getCacheDirectory(downloader), this.tempDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }
            // Runs on the subscribing thread; Single.create routes any exception thrown here to
            // onError.
            Response response = PackageDownloader.getConnectionUtils(downloader).download(new Request.Builder().url(url).build(), new ZipBodyParser(PackageDownloader.getFileUtils(downloader), file));
          // A null response is the only failure signalled here; the emitted directory is the same
          // one passed to the parser.
          if (response != null) {
            emitter.onSuccess(file);
        } else {
            emitter.onError(new Exception("Failed to retrieve contents of archive"));
        }
    }
}
