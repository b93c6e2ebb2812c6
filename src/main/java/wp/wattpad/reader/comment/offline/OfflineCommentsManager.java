package wp.wattpad.reader.comment.offline;

import java.util.HashSet;
import java.util.Set;

import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.offline.api.OfflinePackageDownloader;

/**
 * Fetches the comments of a story's parts (the parts' offline package), so that they can be read
 * without a connection.
 */
public class OfflineCommentsManager {

    private final OfflinePackageDownloader packageDownloader;

    public OfflineCommentsManager(OfflinePackageDownloader packageDownloader) {
        this.packageDownloader = packageDownloader;
    }

    /**
     * Starts the download in the background. A failure leaves the comments to be fetched online.
     */
    public void downloadComments(Story story) {
        Set<String> partIds = new HashSet<>();
        for (Part part : story.getParts()) {
            partIds.add(part.getId());
        }
        packageDownloader.downloadPackageDefaultDepth(story.getId(), partIds).onErrorComplete().subscribe();
    }
}
