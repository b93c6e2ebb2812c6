/*
 * Holds a video's id and its host; getData returns the id, and callers read the host from
 * getSource.
 */
package wp.wattpad.media.image;

import wp.wattpad.media.MediaItem;
import wp.wattpad.media.video.VideoSource;

/**
 * A video hosted elsewhere, by its id there.
 */
public class VideoMediaItem extends MediaItem
{
    private final String videoId;
    private final VideoSource source;

    public VideoMediaItem(String videoId, VideoSource source)
    {
        this.videoId = videoId;
        this.source = source;
    }

    public VideoSource getSource()
    {
        return source;
    }

    @Override
    public Type getType()
    {
        // The type never depends on the source, so videos from every host report the same type.
        return Type.VIDEO_EXTERNAL;
    }

    @Override
    public String getData()
    {
        return videoId;
    }
}
