package wp.wattpad.downloader;

import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.h.StoryDownloader;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.requests.NetworkRequestQueue;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.requests.StoryMetadataRequest;
import wp.wattpad.util.DownloadManager;

/**
 * Downloads a story in full: its details and parts from the server, the parts stored on the
 * device and the text of each queued for download.
 */
public class FullStoryDownloader {

    /**
     * Hears the story with its parts, or why it could not be fetched.
     */
    public interface Listener {
        void onSuccess(Story story);

        void onFailure(String error);
    }

    /**
     * A {@link StoryMetadataRequest} fetches the details and parts; the parts are stored and the
     * text of each is queued for download before the listener hears of the story.
     * (The request's own text download, in the other modes, writes the story's text where the
     * parts' text files are not: each part is fetched on its own instead.)
     */
    public static void downloadFullStory(String storyId, Listener listener) {
        DownloadManager.getInstance().enqueue(new StoryMetadataRequest(StoryMetadataRequest.Mode.MODE_REMOTE, storyId,
                AppState.getAppComponent().connectionUtils(), new StoryMetadataRequest.Listener() {
            @Override
            public void onSuccess(Story story) {
                PartRepository.getInstance().saveStoryParts(story, true);
                for (Part part : story.getParts()) {
                    StoryDownloader.downloadParts(story, Collections.singletonList(part), NetworkRequestQueue.Priority.LEVEL_3, null);
                }
                listener.onSuccess(story);
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }
        }));
    }
}
