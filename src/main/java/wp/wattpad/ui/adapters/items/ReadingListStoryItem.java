package wp.wattpad.ui.adapters.items;

import wp.wattpad.internal.model.stories.Story;

/**
 * A story shown in or offered for a reading list; the row shows its title.
 */
public class ReadingListStoryItem {
    private final Story story;

    private ReadingListStoryItem(Story story) {
        this.story = story;
    }

    public static ReadingListStoryItem fromStory(Story story) {
        return new ReadingListStoryItem(story);
    }

    public String getStoryId() {
        return story.getId();
    }

    public Story getStory() {
        return story;
    }

    @Override
    public String toString() {
        return story.getTitle();
    }
}
