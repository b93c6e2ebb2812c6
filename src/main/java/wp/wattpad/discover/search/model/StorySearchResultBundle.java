package wp.wattpad.discover.search.model;

import java.util.List;

import wp.wattpad.discover.search.model.promoted.PromotedStory;

/**
 * One page of story search results: the stories, the URL of the next page (null after the last)
 * and the tags that can refine the search.
 */
public class StorySearchResultBundle {
    private final List<PromotedStory> stories;
    private final String nextUrl;
    private final List<String> tags;

    public StorySearchResultBundle(List<PromotedStory> stories, String nextUrl, List<String> tags) {
        this.stories = stories;
        this.nextUrl = nextUrl;
        this.tags = tags;
    }

    public List<PromotedStory> getStories() {
        return stories;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public List<String> getTags() {
        return tags;
    }
}
