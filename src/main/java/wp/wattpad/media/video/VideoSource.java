package wp.wattpad.media.video;

/**
 * Where an embedded video is hosted, as named by a story text's data-video-source attribute.
 */
public enum VideoSource
{
    VIDEO_YOUTUBE("youtube"),
    VIDEO_VIMEO("vimeo"),
    VIDEO_VINE("vine"),
    VIDEO_WP("video");

    private final String value;

    VideoSource(String value)
    {
        this.value = value;
    }

    /**
     * Matches the attribute value, ignoring case. An unknown or null value gives null.
     */
    public static VideoSource of(String value)
    {
        for (VideoSource source : values())
        {
            if (source.value.equalsIgnoreCase(value))
            {
                return source;
            }
        }
        return null;
    }
}
