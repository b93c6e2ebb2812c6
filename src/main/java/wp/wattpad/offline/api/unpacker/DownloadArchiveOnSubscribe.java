package wp.wattpad.offline.api.unpacker;

import io.b.tale;
import io.b.version;

import java.io.File;

import okhttp3.cliffhanger;
import okhttp3.epic;
import okhttp3.relation;

import wp.wattpad.util.UnzipResponseHandler;
import wp.wattpad.util.network.connection.handler.ResponseHandler;

/**
 * Downloads the archive indicated by [url] into a directory in the cache
 * @property url The URL of the archive
 */
final class DownloadArchiveOnSubscribe implements version<File> {
    final PackageDownloader downloader;
    final String tempDirectory;
    final epic url;

    DownloadArchiveOnSubscribe(PackageDownloader downloader, String str, epic epic) {
        this.downloader = downloader;
        this.tempDirectory = str;
        this.url = epic;
    }

     @Override
     public final void subscribe(tale<File> emitter) {
        b.e.b.fable.b(emitter, "emitter");
         File file = new File(PackageDownloader.getCacheDirectory(downloader), this.tempDirectory);
        // The directory is created so UnzipResponseHandler has a target. An existing directory is
        // reused and its contents are kept.
        if (!file.exists()) {
            file.mkdirs();
        }
            cliffhanger response = (cliffhanger) PackageDownloader.getConnectionUtils(downloader).executeRequest(new relation.adventure().a(url).c(), (ResponseHandler) new UnzipResponseHandler(PackageDownloader.getFileUtils(downloader), file));
          // A null response is reported as an error. Otherwise the directory is emitted for
          // unpacking.
          if (response != null) {
            emitter.a(file);
        } else {
            emitter.a((Throwable) new Exception("Failed to retrieve contents of archive"));
        }
    }
}
