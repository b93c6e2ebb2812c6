package wp.wattpad.ui.adapters.items;

import wp.wattpad.internal.model.stories.Story;

/**
 * A story offered for a reading list: its id, and its title as the row shows it.
 */
public class ReadingListStoryItem {
    private final String id;
    private final String title;

    private ReadingListStoryItem(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public static ReadingListStoryItem fromStory(Story story) {
        return new ReadingListStoryItem(story.getId(), story.getTitle());
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return title;
    }
}
