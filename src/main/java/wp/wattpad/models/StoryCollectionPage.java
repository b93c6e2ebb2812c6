package wp.wattpad.models;

import java.util.ArrayList;
import java.util.List;

import wp.wattpad.internal.model.stories.Story;

/**
 * One page of a story collection read from the server: its stories in order and the url of the
 * next page (null after the last one).
 */
public class StoryCollectionPage
{
    private final List<Story> stories = new ArrayList<>();
    private String nextUrl;

    public List<Story> getStories()
    {
        return stories;
    }

    public String getNextUrl()
    {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl)
    {
        this.nextUrl = nextUrl;
    }
}
