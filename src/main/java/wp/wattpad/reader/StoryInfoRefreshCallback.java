package wp.wattpad.reader;

import wp.wattpad.internal.services.stories.BaseStoryService;
import wp.wattpad.internal.model.stories.Story;

/**
 * Copies freshly fetched story details and counts onto the story the reader shows. A failed
 * fetch leaves the story as it was.
 */
class StoryInfoRefreshCallback implements BaseStoryService.StoryListener<Story> {
    final ReaderManager manager;
    final Story story;

    StoryInfoRefreshCallback(ReaderManager manager, Story story) {
        this.manager = manager;
        this.story = story;
    }

    @Override
    public void onStory(Story fetched) {
        if (fetched != null && !manager.isStopped()) {
            story.setDetails(fetched.getDetails());
            story.setSocialDetails(fetched.getSocialDetails());
        }
    }

    @Override
    public void onStoryError(String storyId, String message) {
    }
}
