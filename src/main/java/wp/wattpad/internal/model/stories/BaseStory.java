package wp.wattpad.internal.model.stories;

import android.os.Parcelable;

/**
 * What every story model shares: whether it is a library story or one of the user's own works.
 */
public abstract class BaseStory implements Parcelable
{
    /**
     * Library stories are kept in library_stories_v2, the user's own works in my_stories_v2.
     */
    public enum StoryType
    {
        Story,
        MyStory
    }

    public abstract StoryType getType();

    public StoryType getStoryType()
    {
        return getType();
    }
}
