/*
 * Action that copies a comments file into the unpacker's local response store under the given URL,
 * so that request can later be answered without the network.
 */
package wp.wattpad.offline.api.unpacker;

import io.reactivex.functions.Action;

import java.io.File;

/**
 * Stores the comments in [file] as the local response to [url].
 */
final class ImportParagraphCommentsAction implements Action {
    private final OfflineCommentsUnpacker unpacker;
    private final File file;
    private final String url;

    ImportParagraphCommentsAction(OfflineCommentsUnpacker unpacker, File file, String url) {
        this.unpacker = unpacker;
        this.file = file;
        this.url = url;
    }

    @Override
    public void run() {
        // A missing file is skipped silently, and nothing is stored for the URL.
        if (file.exists()) {
            OfflineCommentsUnpacker.getLocalResponseCaller(unpacker).storeResponse(url, file);
        }
    }
}
