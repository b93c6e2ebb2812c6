/*
 * Wraps a Story and passes each getter straight through to it, for use in topic story rows.
 */
package wp.wattpad.discover.browse.models;

import wp.wattpad.internal.model.stories.Story;
import wp.wattpad.internal.model.stories.details.StoryDetails;
import wp.wattpad.internal.model.stories.details.StorySocialDetails;

/**
 * A story listed under a topic or tag.
 */
public class TopicStory {
    /**
     * Must be non-null, because every getter calls into it.
     */
    private final Story story;

    public TopicStory(Story story) {
        this.story = story;
    }

    /**
     * Ids from here make up the swipe list of the story details screen.
     */
    public String getId() {
        return story.getId();
    }

    public String getTitle() {
        return story.getTitle();
    }

    public String getCoverUrl() {
        return story.getCoverUrl();
    }

    public int getNumParts() {
        return story.getNumParts();
    }

    public StorySocialDetails getStats() {
        return story.getStats();
    }

    /**
     * The story's details: description and tags.
     */
    public StoryDetails getStory() {
        return story.getDetails();
    }
}
