package wp.wattpad.downloader;

import java.util.Collections;

import wp.wattpad.AppState;
import wp.wattpad.tasks.StoryDownloader;
import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.parts.Part;
import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.storage.parts.PartRepository;
import wp.wattpad.requests.NetworkRequestQueue;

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

    public static void downloadFullStory(String storyId, Listener listener) {
        AppState.getAppComponent().storyService().fetchStory(storyId, new BaseStoryService.StoryListener<Story>() {
            @Override
            public void onStory(Story story) {
                PartRepository.getInstance().saveStoryParts(story, true);
                for (Part part : story.getParts()) {
                    StoryDownloader.downloadParts(story, Collections.singletonList(part), NetworkRequestQueue.Priority.LEVEL_3, null);
                }
                listener.onSuccess(story);
            }

            @Override
            public void onStoryError(String id, String message) {
                listener.onFailure(message);
            }
        });
    }
}
