package wp.wattpad.models;

/**
 * A story's audience rating. The value is what the web API sends and receives ("rating",
 * "human_rating") and what the rating tables store.
 */
public enum StoryRating
{
    EVERYONE(1),
    MATURE(4);

    private final int value;

    StoryRating(int value)
    {
        this.value = value;
    }

    public int getValue()
    {
        return value;
    }

    public int getServerValue()
    {
        return value;
    }

    /**
     * Returns the rating with this value, or null for an unknown one.
     */
    public static StoryRating fromValue(int value)
    {
        for (StoryRating rating : values())
        {
            if (rating.value == value)
            {
                return rating;
            }
        }
        return null;
    }
}
