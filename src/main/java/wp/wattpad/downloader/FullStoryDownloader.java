package wp.wattpad.downloader;

import wp.wattpad.AppState;
import wp.wattpad.internal.b.c.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.requests.StoryMetadataRequest;
import wp.wattpad.util.DownloadManager;

/**
 * Downloads a story in full: its details and parts from the server with the text of its parts,
 * the story and its parts stored on the device.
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
     * A {@link StoryMetadataRequest} fetches the details and parts and downloads the parts' text;
     * the story and its parts are then saved before the listener hears of it.
     */
    public static void downloadFullStory(String storyId, Listener listener) {
        DownloadManager.getInstance().enqueue(new StoryMetadataRequest(StoryMetadataRequest.Mode.MODE_CACHED, storyId,
                AppState.getAppComponent().connectionUtils(), new StoryMetadataRequest.Listener() {
            @Override
            public void onSuccess(Story story) {
                PartRepository.getInstance().saveStoryParts(story, true);
                AppState.getAppComponent().storyService().saveStory(new BaseStoryService.StoryLoadListener<Story>() {
                    @Override
                    public void onResult(Story saved) {
                        listener.onSuccess(story);
                    }

                    @Override
                    public void onFailure(Story saved, String message) {
                        listener.onFailure(message);
                    }
                }, story);
            }

            @Override
            public void onFailure(String error) {
                listener.onFailure(error);
            }
        }));
    }
}
