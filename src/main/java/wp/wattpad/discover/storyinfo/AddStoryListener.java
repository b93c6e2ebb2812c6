package wp.wattpad.discover.storyinfo;

import java.util.List;

/**
 * Told which of a story's lists changed once the add-story choices are saved.
 */
public interface AddStoryListener {
    void onStoryAddedToLibrary(String storyId);

    void onStoryRemovedFromLibrary(String storyId);

    void onStoryAddedToLists(String storyId, List<String> listIds);

    void onStoryRemovedFromLists(String storyId, List<String> listIds);
}
